/*
 * Gathers music results from two sources on a background thread and shows them in a ListView. run
 * stores its arguments in fields, builds a progress dialog and starts loadMusic. onPreExecute
 * clears arrayItems and shows the dialog. doInBackground appends results from the SoundCloud track
 * search and/or a Free Music Archive HTML page. onPostExecute wraps the list in a
 * ResultListviewAdapter, sets it on the list and dismisses the dialog, so getAdapter returns null
 * until loading ends.
 */
package com.tallevio.descargar.musicas.gratis;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ListView;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scrape {

    /**
     * Set by run and read from both the UI and background threads of the task.
     */
    Context context;
    ListView listview;
    ProgressDialog dialog;

    String query = "";

    ResultListviewAdapter adapter;
    /**
     * One list per instance. It is cleared in onPreExecute, appended to in the background and then
     * held by the adapter.
     */
    ArrayList<ResultDataItem> arrayItems = new ArrayList<ResultDataItem>();

    /**
     * Read from preferences in run. It is sent with the search request and appended to every
     * stream URL.
     */
    String cloudId = "";

    public ResultListviewAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * Only drops this reference; the ListView keeps whatever adapter it was given.
     */
    public void Clearlist() {
        adapter = null;
    }

    /**
     * runCloud selects the cloud search and runFMA the archive scrape. isQueryComplete marks query
     * as a ready page URL rather than search words. Call this on the UI thread, since it creates a
     * dialog and starts an AsyncTask.
     */
    public void run(Context context, ListView listview, String query, Boolean runCloud, Boolean runFMA, Boolean isQueryComplete) {

        this.listview = listview;
        this.context = context;
        this.query = query;

        this.runCloud = runCloud;
        this.runFMA= runFMA;
        this.isQueryComplete = isQueryComplete;

        dialog = new ProgressDialog(context);
        dialog.setMessage("Loading..");
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);

        cloudId = new Settings().getCloudID(context);

        // The dialog must exist before this point, because onPreExecute shows it.
        new loadMusic().execute();
    }

    /**
     * Declared after run, but run sets all three before the task starts.
     */
    Boolean runCloud = false;
    Boolean runFMA = false;
    Boolean isQueryComplete = false;

    public class loadMusic extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            // Cloud results are added first, so with both sources on, cloud tracks lead the list.
            if(runCloud)
                ScrapeCloud(query);

            if(runFMA)
            {
                // Search words are appended encoded to the archive quicksearch URL, for example
                // "free jazz" becomes free%20jazz.
                if(!isQueryComplete)
                    ScrapeFMA("http://freemusicarchive.org/search/?quicksearch="+Uri.encode(query));
                else
                    ScrapeFMA(query);
            }

            return null;
        }

        /**
         * Any network or IO failure is swallowed and leaves the body empty. A body of 10
         * characters or fewer counts as no results, and the same request is tried once more.
         */
        void ScrapeCloud(String artist)
        {
            // Stays empty if the request throws, which leads to the retry branch below.
            String searchPageSoundcloud = "";

            try
            {
                final OkHttpClient client = new OkHttpClient();
                // Each request allows 10 seconds to connect and 10 to read.
                client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
                client.setReadTimeout(10000, TimeUnit.MILLISECONDS);

                final Request httpRequest = new Request.Builder()
                        .url("http://api.soundcloud.com/tracks.json?client_id=" + cloudId + "&q=" + Uri.encode(artist) + "&limit=200")
                        .build();

                final Response response = client.newCall(httpRequest).execute();
                searchPageSoundcloud = response.body().string();
            }
            catch (Throwable e) {  }

            if(searchPageSoundcloud.length() > 10)
            {

                JSONArray responseArray = null;

                try
                {
                    // The request asks for at most 200 tracks. A JSONException on any element ends
                    // the loop, keeping the items added before it.
                    responseArray = new JSONArray(searchPageSoundcloud);
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jObjp = responseArray.getJSONObject(i);
                        String title = jObjp.getString("title");
                        String stream_url = jObjp.getString("stream_url");

                        String image = jObjp.getString("artwork_url");

                        // Example: a stream_url ending in /stream becomes /stream?client_id=
                        // followed by the stored id.
                        String filestreamId = stream_url + "?client_id=" + cloudId;

                        arrayItems.add(new ResultDataItem(title, image, filestreamId));
                    }
                }
                catch (JSONException e)
                {

                }

            }
            else
            {
                // Retry the search once
                try
                {
                    final OkHttpClient client = new OkHttpClient();
                    client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
                    client.setReadTimeout(10000, TimeUnit.MILLISECONDS);

                    final Request httpRequest = new Request.Builder()
                            .url("http://api.soundcloud.com/tracks.json?client_id=" + cloudId + "&q=" + Uri.encode(artist) + "&limit=200")
                            .build();

                    final Response response = client.newCall(httpRequest).execute();
                    searchPageSoundcloud = response.body().string();
                }
                catch (Throwable e) {  }

                // If the retry also fails or returns a short body, the JSONArray constructor
                // throws and nothing is added.
                JSONArray responseArray = null;

                try
                {
                    responseArray = new JSONArray(searchPageSoundcloud);
                    for (int i = 0; i < responseArray.length(); i++) {
                        JSONObject jObjp = responseArray.getJSONObject(i);
                        String title = jObjp.getString("title");
                        String stream_url = jObjp.getString("stream_url");
                        String image = jObjp.getString("artwork_url");

                        String filestreamId = stream_url + "?client_id=" + cloudId;

                        arrayItems.add(new ResultDataItem(title, image, filestreamId));
                    }
                }
                catch (JSONException e) { }
            }
        }

        void ScrapeFMA(String Url)
        {
            // On any failure this stays empty. Splitting an empty string gives one chunk, so the
            // loop below adds nothing.
            String content = "";

            try
            {
                final OkHttpClient client = new OkHttpClient();
                client.setConnectTimeout(10000, TimeUnit.MILLISECONDS);
                client.setReadTimeout(10000, TimeUnit.MILLISECONDS);

                final Request httpRequest = new Request.Builder().url(Url).build();

                final Response response = client.newCall(httpRequest).execute();

                content = response.body().string();
            }
            catch (Throwable e) {  }

            if(content != "Failed")
            {
                String start = "playtxt";
                // Chunk 0 is the text before the first marker and is skipped; each later chunk
                // holds one track's markup.
                String[] chunks = content.split(start);

                // A chunk missing a marker makes indexOf return -1, and substring throws. The
                // catch sits outside the loop, so parsing stops there and keeps the earlier
                // tracks.
                try
                {
                    for (int i = 1; i < chunks.length; i++) {
                        start = chunks[i];

                        // Example: from the link up to the first span close, then the text after
                        // the quote-bracket up to the link close. With a link text of "Art, Name",
                        // commas, quotes and '>' are stripped and it yields "Art Name".
                        String getartist = start.substring(start.indexOf("<a href=\""));
                        getartist = getartist.substring(0, getartist.indexOf("</span>"));
                        getartist = getartist.substring(getartist.indexOf("\">"));
                        getartist = getartist.substring(0, getartist.indexOf("</a>")).replace(",", "").replace("\",\"", "").replace(",", "").replace("\"", "").replace(">", "").trim();

                        // The title is taken after the artist's span: inside the ptxt-track span,
                        // it is the link text.
                        String gettitle = start.substring(start.indexOf("</span>"));
                        gettitle = gettitle.substring(gettitle.indexOf("<span class=\"ptxt-track\">"));
                        gettitle = gettitle.substring(0, gettitle.indexOf("</span>"));

                        gettitle = gettitle.substring(gettitle.indexOf("<a href="));
                        gettitle = gettitle.substring(gettitle.indexOf("\">"));
                        gettitle = gettitle.substring(0, gettitle.indexOf("</a>")).replace("\">", "").trim();

                        // The link is the href after the play icon marker, cut before the "class"
                        // attribute with its quotes removed.
                        String gethtmlbyfile = start.substring(start.indexOf("playicn"));
                        gethtmlbyfile = gethtmlbyfile.substring(gethtmlbyfile.indexOf("<a href=\""));
                        gethtmlbyfile = gethtmlbyfile.substring(0, gethtmlbyfile.indexOf("class")).replace("<a href=\"", "").replace("\"", "").trim();

                        // Archive items get "artist - title" as their title and an empty image
                        // address.
                        arrayItems.add(new ResultDataItem(getartist + " - " + gettitle, "", gethtmlbyfile));
                    }
                }
                catch(Throwable e)  {   }
            }
        }


        @Override
        protected void onPostExecute(Void result) {

            // Runs on the UI thread after the background work, so the list is complete when it is
            // handed to the adapter.
            adapter = new ResultListviewAdapter(context, arrayItems);

            listview.setAdapter(adapter);

            dialog.dismiss();
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // Clears results from any earlier run on this instance before the background thread
            // starts appending.
            arrayItems.clear();
            dialog.show();
            super.onPreExecute();
        }

    }
}
