package com.tallevio.descargar.musicas.gratis;

/**
 * One list row: the text shown, the address of its image, and the page or stream that it opens.
 */
public class ResultDataItem {

    private String title;
    private String imageUrl;
    private String htmlfile;

    public ResultDataItem(String title, String imageUrl, String htmlfile) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.htmlfile = htmlfile;
    }

    public String getTitle() {
        return title;
    }

    public String getimageUrl() {
        return imageUrl;
    }

    public String getHtmlfile() {
        return htmlfile;
    }
}
