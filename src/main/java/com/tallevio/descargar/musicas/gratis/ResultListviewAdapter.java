/*
 * Backs the results ListView with a list of ResultDataItem. Each row shows the item's title, and
 * Glide loads its image, with a default album picture when the load fails. Besides the BaseAdapter
 * methods, it has per-position title, image and URL getters that ResultActivity reads when a row
 * is tapped.
 */
package com.tallevio.descargar.musicas.gratis;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ResultListviewAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ResultDataItem> datalist;

    private Context context;
    private LayoutInflater inflater;

    /**
     * With a null context, neither context nor inflater is set, yet getView needs both.
     */
    public ResultListviewAdapter(Context context, ArrayList<ResultDataItem> datalist) {
        if(context != null)
        {
            this.context = context;
            try
            {
                inflater = LayoutInflater.from(context);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }
        // The list is kept by reference, not copied; Scrape passes its own arrayItems.
        this.datalist = datalist;
    }

    public int getCount() {
        return datalist.size();
    }

    public Object getItem(int position) {
        return datalist.get(position);
    }

    public String getImage(int position) {
        return datalist.get(position).getimageUrl();
    }

    public String getTitle(int position) {
        return datalist.get(position).getTitle();
    }

    /**
     * Returns the item's htmlfile value. For cloud results this is the stream URL with the client
     * id; for archive results it is the link taken from the page.
     */
    public String getUrl(int position) {
        return datalist.get(position).getHtmlfile();
    }

    /**
     * The position doubles as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {

        final ResultDataItem item = datalist.get(position);

        final ViewHolder viewHolder;
        // A holder is built only when a row view is first inflated, then stored in the tag and
        // reused when the view is recycled.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.customlist, null);

            viewHolder = new ViewHolder();

            viewHolder.name = (TextView) convertView.findViewById(R.id.textTitle);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(item.getTitle());
        // Each bind starts a new Glide load into the reused ImageView. Archive results carry an
        // empty image address.
        Glide.with(context).load(item.getimageUrl()).error(R.drawable.default_album_art).into(viewHolder.image);

        return convertView;
    }

    public class ViewHolder {
        TextView name;
        ImageView image;
    }
}
