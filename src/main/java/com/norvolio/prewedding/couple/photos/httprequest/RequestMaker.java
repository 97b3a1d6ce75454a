/*
 * Builds the parameters for each server call and sends them through the sender that matches the
 * caller. Activities use PostRequest, fragments use PostRequestFragment, and the activity form of
 * doGetMoreApp uses GetRequest. Each method passes a tag, such as "photo", "cat" or "imgs", that
 * comes back with the reply, so the caller's single callback can tell replies apart. Request keys
 * and most values come from static fields of SplashActivity, MainActivity and Application. No
 * method waits for a reply; each returns once sendRequest has started the request.
 */
package com.norvolio.prewedding.couple.photos.httprequest;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norvolio.prewedding.couple.photos.Application;
import com.norvolio.prewedding.couple.photos.MainActivity;
import com.norvolio.prewedding.couple.photos.SplashActivity;
import com.norvolio.prewedding.couple.photos.utility.Constants;
import com.loopj.android.http.RequestParams;

public class RequestMaker {
    private static final String TAG = "RequestMaker";

    /**
     * getLatestDP sends this "photo" tag, and getMostPopularDP and MoreAppFragment send the same
     * literal. A fragment that receives replies from more than one of them cannot tell them apart
     * by tag.
     */
    public static final String data_file = "photo";

    public static final int num = 50;

    public static final String IMAGE_URL = "http://www.appserver.example/pg_images";

    /**
     * Static fields read SplashActivity's values once, when RequestMaker is first loaded; the
     * instance fields more_apps and cat_define are read again for each new RequestMaker.
     */
    public static final String db_data = SplashActivity.data;

    public static final String tsk = SplashActivity.task;

    public static final String Directory = db_data + "/appsmedia/";

    public static final String files = SplashActivity.db_file;

    /**
     * The senders append ".php", so the endpoint is db_data followed by "/appsmedia/api.php".
     */
    public static final String API_PATH = Directory + "api";

    String more_apps = SplashActivity.data + Constants.More_app + "/final_more_apps";

    public static final String API_IMAGES ="imgs";
    public static final String cate_wsimg="cateWsimg";
    public static final String quotes="quotes";
    public static final String DOWNLD ="mediaCounter";

    String cat_define=SplashActivity.data+Constants.More_app+"/prewedding_";


    public void doGetImage(final Activity context, int tsk_no) {

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        // Sends empty params; the sender appends ".php" to IMAGE_URL and the reply comes back
        // tagged "imgs".
        postRequest.sendRequest(IMAGE_URL, params, API_IMAGES);

    }

    /**
     * Same "moreapp" tag as doGetMoreApp(Activity). One is sent as a POST from a fragment, the
     * other as a GET from an activity.
     */
    public void doGetMoreApp(final Fragment context) {

        PostRequestFragment postRequest = new PostRequestFragment(context);
        RequestParams params = new RequestParams();
        postRequest.sendRequest(more_apps, params, "moreapp");

    }

    public void doGetMoreApp(final Activity context) {

        GetRequest getRequest = new GetRequest(context);
        RequestParams params = new RequestParams();
        getRequest.sendRequest(more_apps, params, "moreapp");

    }

    public  void getTodayDP(final Activity context, int categoryId, int page){

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        // Under the key tsk this sends files. The trending calls send db_trendingfile,
        // doGetCategories tsk_no, doGetStatusList quotesfile and doCountDownload DOWNLD.
        params.put(tsk, files);
        params.put(SplashActivity.dbu_id,categoryId);
        params.put(SplashActivity.dbu_type, Application.today);
        params.put(MainActivity.typ, MainActivity.type);

        params.put("page", page);
        // page comes from the caller while offset is fixed per method: 100 here and for memes, 500
        // for wallpapers, trending and quotes, 1000 for category images.
        params.put("offset", 100);
        postRequest.sendRequest(API_PATH, params, "todaydp");

    }
    public void get4kWallpaperAll(final Activity context,int page){
        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        params.put(tsk, files);
        params.put(SplashActivity.dbu_id, Application.wallpaper);
        params.put(SplashActivity.dbu_type, Application.wallpaperType);
        params.put(MainActivity.typ, MainActivity.type);
        params.put("page", page);
        params.put("offset", 500);
        postRequest.sendRequest(API_PATH, params, "wallpaper");
    }

    public void doGetMemes(final Activity context, int page){
        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        params.put(tsk, files);
        // dbu_id and dbu_type are fixed values here rather than taken from the caller.
        params.put(SplashActivity.dbu_id,1);
        params.put(SplashActivity.dbu_type,105);
        params.put(MainActivity.typ, MainActivity.type);

        params.put("page", page);
        params.put("offset", 100);
        postRequest.sendRequest(API_PATH, params, "memes");
    }


    public void getMostPopularDP(final Fragment context, int page){

        PostRequestFragment postRequest = new PostRequestFragment(context);
        RequestParams params = new RequestParams();
        params.put(tsk, SplashActivity.db_trendingfile);
        params.put(SplashActivity.dbu_id,1);
        params.put(SplashActivity.dbu_type, "all");
        params.put(MainActivity.typ, MainActivity.type);

        params.put("page", page);
        params.put("offset", 500);
        // Shares the "photo" tag with getLatestDP; the two requests differ only in dbu_id, 1 here
        // and Application.pose there.
        postRequest.sendRequest(API_PATH, params, "photo");
    }


    public void doGetCateUseImages(final Activity context, String typ,int page) {

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        params.put(tsk, files);
        // Differs from doGetCateImages only in sending dbu_id 1 instead of a category id; both
        // reply under cateWsimg.
        params.put(SplashActivity.dbu_id, 1);
        params.put(SplashActivity.dbu_type, typ);
        params.put(MainActivity.typ, MainActivity.type);

        params.put("page", page);
        params.put("offset", 1000);
        postRequest.sendRequest(API_PATH, params, cate_wsimg);

    }

    public void doGetCateImages(final Activity context, int categoryId, String typ,int page) {

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        params.put(tsk, files);
        params.put(SplashActivity.dbu_id, categoryId);
        params.put(SplashActivity.dbu_type, typ);
        params.put(MainActivity.typ, MainActivity.type);

        params.put("page", page);
        params.put("offset", 1000);
        postRequest.sendRequest(API_PATH, params, cate_wsimg);

    }
    public void doGetCategories(final Fragment context,int page) {

        PostRequestFragment postRequest = new PostRequestFragment(context);
        RequestParams params = new RequestParams();
        // Sends only tsk_no and Application.pose, with no paging keys.
        params.put(tsk, SplashActivity.tsk_no);
        params.put(SplashActivity.dbu_id, Application.pose);
        postRequest.sendRequest(API_PATH, params, "cat");

    }

    public void doCountDownload(final Activity context, String mediaId) {

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        // The counter call reuses the "imgs" tag of doGetImage, so an activity that makes both
        // calls receives both replies under the same tag.
        params.put(RequestMaker.tsk, RequestMaker.DOWNLD);
        params.put("mediaid", mediaId);
        postRequest.sendRequest(RequestMaker.API_PATH, params, RequestMaker.API_IMAGES);

    }

    public void getLatestDP(final Fragment context, int page){
        PostRequestFragment postRequest = new PostRequestFragment(context);
        RequestParams params = new RequestParams();
        params.put(tsk, SplashActivity.db_trendingfile);
        params.put(SplashActivity.dbu_id, Application.pose);
        params.put(SplashActivity.dbu_type, "all");
        params.put(MainActivity.typ, MainActivity.type);
        params.put("page", page);
        params.put("offset", 500);
        postRequest.sendRequest(API_PATH, params, data_file);
    }

    public void doGetStatusList(final Activity context, String langid, String catid, int page){

        PostRequest postRequest = new PostRequest(context);
        RequestParams params = new RequestParams();
        params.put(tsk, SplashActivity.quotesfile);
        // catid and langid are sent as strings under literal keys, not under the SplashActivity
        // key names the other methods use.
        params.put("catid", catid);
        params.put("langid", langid);
        params.put("page", page);
        params.put("offset", 500);
        postRequest.sendRequest(API_PATH, params, quotes);
    }
}
