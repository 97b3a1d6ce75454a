#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the support AARs, puts their classes on
# the class path, links the app's resources with Debian's aapt into R.java and a resource apk,
# and writes the config through which Robolectric finds them.
set -euo pipefail
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
runtime=$(tr ':' '\n' < "$t/aar-runtime.txt")
res=(-S src/main/res) pkgs=() n=0
for aar in $(tr ':' '\n' < "$t/aar-all.txt"); do
  n=$((n + 1)) d="$t/aar/$n"
  unzip -qo "$aar" -d "$d"
  # Test-only AARs (Robolectric's androidx.test) give their classes to the tests alone.
  if grep -qxF "$aar" <<< "$runtime"; then dest="$t/classes"; else dest="$t/test-classes"; fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest" -x 'META-INF/*'
  done
  [ "$dest" = "$t/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
here=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$t/resources.ap_
android_custom_package=com.norvolio.prewedding.couple.photos
EOT
