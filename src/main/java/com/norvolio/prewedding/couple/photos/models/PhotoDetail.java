/*
 * Row model for the meme list, filled by hand through its setters since it carries no Gson
 * annotations; of its fields only photo and viewType have getters.
 */
package com.norvolio.prewedding.couple.photos.models;

/**
 * One meme row. viewType 0 is a meme, 2 an ad slot.
 */
public class PhotoDetail {

    private String pid;
    private String title;
    private String photo;
    private int download;
    /**
     * Stays 0, a meme row, until setViewType runs.
     */
    private int viewType;

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
