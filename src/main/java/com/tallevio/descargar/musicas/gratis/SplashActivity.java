/*
 * Shows a splash screen and checks for an active network. If one exists, a background task
 * downloads a plain-text settings file, pulls keyed values out of it and writes them through
 * Settings, then opens MainActivity after one second. Without a network it shows a toast and
 * closes itself after five seconds, without ever opening MainActivity. Each value is found by
 * running indexOf on the whole response, so the order of keys in the file does not matter. Parsing
 * and storing run on the worker thread, and only the delayed launch runs on the main thread.
 */
package com.tallevio.descargar.musicas.gratis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
   	 	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        // This is the only branch point: it either starts the settings download or schedules the
        // activity to close.
        checkConnection();

    }
    /**
     * A null active network gives false. A network that is still connecting counts as online, so
     * the download can still fail later, and that case is handled by skipping the parse.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    public void checkConnection(){
    	if (isOnline()){
    		// The task runs once per onCreate. Its onPostExecute launches MainActivity even when
    		// the download failed, because doInBackground swallows every Throwable.
    		new loadSettings().execute();	
    	}else{
 	       Toast.makeText(getApplicationContext(),"You are not connected to Internet\nApp will Close.\nPlease Restart",Toast.LENGTH_LONG).show();
           // The 5000 ms delay keeps the toast readable before finish(). In this branch the app
           // never moves past the splash.
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   finish();

               }
               }, 5000);

    	}
    	
    	
    	
    	
    }
	/**
	 * The fields carry parsed values between the parsing steps and the Settings writes. Only
	 * doInBackground uses them.
	 */
	public class loadSettings extends AsyncTask<Void, Void, Void>  {
        		String response = null;
				Boolean cloudonly;
				Boolean rate;
				Boolean enable_cloud;
				Boolean haspromotion;
				Boolean manyads;
				String promotion_url;
				String promotion_title;
				String promotion_message;
				String promotion_yes;
				String promotion_no;
				Boolean forcedisable;
				
				
	            @Override
	            protected void onPreExecute() {
	            	super.onPreExecute();

	              }

	              @Override
	              protected Void doInBackground(Void... params) {
	            	  try{
	    				  OkHttpClient client = new OkHttpClient();
	    				  // The connect and read phases may each wait up to 120 seconds, so a slow
	    				  // server keeps the splash visible that long before onPostExecute runs.
	    				  client.setConnectTimeout(120, TimeUnit.SECONDS);
	    				  client.setReadTimeout(120, TimeUnit.SECONDS);
	    				  Request request = new Request.Builder().url("http://203.0.113.16/tallevio/settings.txt").build();
	    				  com.squareup.okhttp.Response responses = client.newCall(request).execute();
	    				  // If the request or body read throws, response stays null and all
	    				  // parsing is skipped, leaving every stored setting as it was.
	    				  response = responses.body().string();
	    				 
	            	  }catch (Throwable t) {	            		  
	     				 }
	            	  
	            	  
	    				 if(response !=null){
	    				 try{
	    					 // Each key uses the same steps: cut from the key onward, stop at the
	    					 // first "end", drop the key and trim. For example, "cloudid: a1, b2
	    					 // ,c3 end" gives "a1, b2 ,c3", which splits into three entries. A
	    					 // missing key makes indexOf return -1, and substring(-1) then throws
	    					 // the IndexOutOfBoundsException caught below.
	    					 int startIndex =response.indexOf("cloudid:");
	    					 String newres = response.substring(startIndex);
	    					 int endIndex =newres.indexOf("end");

	    					 String split= newres.substring(0, endIndex);
	    					 split = split.replace("cloudid:", "");	
	    					 split = split.trim();
	    					 String [] cloudidarray = split.split(",");
	    	                 Random r = new Random();
	    	                 int low = 0;
	    	                 int high = cloudidarray.length;
	    	                 // The index lies in [0, length). With three ids it is 0, 1 or 2, each
	    	                 // equally likely. The chosen entry is trimmed only when it is stored.
	    	                 int randomIndex = r.nextInt(high-low) + low;
	    	                 
	    	                 
	    	                 //CLOUD ONLY OR NOT
	    					 startIndex =response.indexOf("cloudonly:");
	    					 newres = response.substring(startIndex);
	    					 endIndex =newres.indexOf("end");
	    					 split= newres.substring(0, endIndex);
	    					 split = split.replace("cloudonly:", "");	
	    					 split = split.trim();
	    					// Boolean.valueOf yields true only for "true" in any letter case. Any
	    					// other text, such as "yes" or "1", becomes false.
	    					cloudonly = Boolean.valueOf(split);
	    					
	    					
	    					
	    	                 //RATE OR NOT
	    					 startIndex =response.indexOf("rate:");
	    					 newres = response.substring(startIndex);
	    					 endIndex =newres.indexOf("end");
	    					 split= newres.substring(0, endIndex);
	    					 split = split.replace("rate:", "");	
	    					 split = split.trim();
	    					rate = Boolean.valueOf(split); 
	    					

	    			         //FORCE DISABLE OR NOT
	    					 startIndex =response.indexOf("fordisablecloud:");
	    					 newres = response.substring(startIndex);
	    					 endIndex =newres.indexOf("end");
	    					 split= newres.substring(0, endIndex);
	    					 split = split.replace("fordisablecloud:", "");	
	    					 split = split.trim();
	    					forcedisable = Boolean.valueOf(split);
	    					
    						// This value is stored at once, so it persists even if a later key is
    						// missing and parsing aborts.
    						new Settings().setForceDisable(getApplicationContext(),forcedisable);	    					
	    					//ENABLE CLOUD OR NOT
	   					 startIndex =response.indexOf("enablecloud:");
	   					 newres = response.substring(startIndex);
	   					 endIndex =newres.indexOf("end");
	   					 split= newres.substring(0, endIndex);
	   					 split = split.replace("enablecloud:", "");	
	   					 split = split.trim();
	   					enable_cloud = Boolean.valueOf(split);					

	   		            //HAS PROMOTION OR NOT
	   					 startIndex =response.indexOf("haspromotion:");
	   					 newres = response.substring(startIndex);
	   					 endIndex =newres.indexOf("end");
	   					 split= newres.substring(0, endIndex);
	   					 split = split.replace("haspromotion:", "");	
	   					 split = split.trim();
	   					haspromotion = Boolean.valueOf(split);
	   					
   						new Settings().setHasPromotion(getApplicationContext(),haspromotion);

	   					// The promotion texts are parsed and stored only when the flag is true.
	   					// Otherwise the previously stored texts remain.
	   					if(haspromotion){

	   						
	   						 //PROMOTION URL
	   						 startIndex =response.indexOf("promotion_url:");
	   						 newres = response.substring(startIndex);
	   						 // These values are free text, so endMarker is used instead of
	   						 // indexOf("end"). A missing marker returns -1, and substring(0, -1)
	   						 // then throws and is caught.
	   						 endIndex =endMarker(newres);
	   						 split= newres.substring(0, endIndex);
	   						 split = split.replace("promotion_url:", "");	
	   						 split = split.trim();
	   						 promotion_url = split;
	   						 new Settings().setPromoURL(getApplicationContext(),promotion_url);
	   						 
	   						 //PROMOTION TITLE
	   						 startIndex =response.indexOf("promotion_title:");
	   						 newres = response.substring(startIndex);
	   						 endIndex =endMarker(newres);
	   						 split= newres.substring(0, endIndex);
	   						 split = split.replace("promotion_title:", "");	
	   						 split = split.trim();
	   						 promotion_title = split;
	   						 new Settings().setPromoTitle(getApplicationContext(),promotion_title);
	    						 
	   						 //PROMOTION MESSAGE
	   						 startIndex =response.indexOf("promotion_message:");
	   						 newres = response.substring(startIndex);
	   						 endIndex =endMarker(newres);
	   						 split= newres.substring(0, endIndex);
	   						 split = split.replace("promotion_message:", "");	
	   						 split = split.trim();
	   						 promotion_message = split;	  						 
	   						 new Settings().setPromoMessage(getApplicationContext(),promotion_message);
	   						 
	   						 //PROMOTION BUTTON YES
	   						 startIndex =response.indexOf("promotion_yes:");
	   						 newres = response.substring(startIndex);
	   						 endIndex =endMarker(newres);
	   						 split= newres.substring(0, endIndex);
	   						 split = split.replace("promotion_yes:", "");	
	   						 split = split.trim();
	   						 promotion_yes = split;
	   						 new Settings().setPromoYes(getApplicationContext(),promotion_yes);
	   						 
	   						 //PROMOTION BUTTON NO
	   						 startIndex =response.indexOf("promotion_no:");
	   						 newres = response.substring(startIndex);
	   						 endIndex =endMarker(newres);
	   						 split= newres.substring(0, endIndex);
	   						 split = split.replace("promotion_no:", "");	
	   						 split = split.trim();
	   						 promotion_no = split;	

	   						 new Settings().setPromoNo(getApplicationContext(),promotion_no);
	   						 
	   					
	   					}
	   					
		   		            //MANY ADS OR NOT
		   					 startIndex =response.indexOf("manyads:");
		   					 newres = response.substring(startIndex);
		   					 endIndex =newres.indexOf("end");
		   					 split= newres.substring(0, endIndex);
		   					 split = split.replace("manyads:", "");	
		   					 split = split.trim();
		   					manyads = Boolean.valueOf(split);
		
		   					new Settings().setHasManyAds(getApplicationContext(),manyads);

	    					 // The cloud id and the cloud-only, cloud-enabled and rate flags are
	    					 // stored last. A missing manyads or promotion key therefore leaves
	    					 // these four unchanged, even though their values were already parsed.
	    					 new Settings().setCloudId(getApplicationContext(), cloudidarray[randomIndex].replace(",","").trim());
	 
	    					 new Settings().setIsCloudOnly(getApplicationContext(),cloudonly);
	    					 new Settings().setisCloudEnabled(getApplicationContext(), enable_cloud);
	    					 new Settings().setIsRateit(getApplicationContext(), rate);
	    					 
	    					
	    					 
	    					 
	    				 }catch (IndexOutOfBoundsException e) {
	    				 // A key or its end marker is missing: the settings not yet stored keep their earlier values.
	    				 }
	    					}
	              return null;
	              }

	              // The end marker is the word "end" alone, so texts with words such as "weekend" are kept whole.
	              int endMarker(String text) {
	            	  // The match starts at the whitespace before "end", so that whitespace stays
	            	  // in the cut text until trim removes it. For "Big weekend sale end", the
	            	  // match is the " end" after "sale".
	            	  Matcher marker = Pattern.compile("\\send(\\s|$)").matcher(text);
	            	  return marker.find() ? marker.start() : -1;
	              }

	              @Override
	              protected void onPostExecute(Void result) {
	                 
	            	  // This runs whatever happened in doInBackground. After 1000 ms it opens
	            	  // MainActivity and finishes, so Back cannot return to the splash.
	            	  new Handler().postDelayed(new Runnable() {
	                     @Override
	                     public void run() {
	                         Intent i = new Intent(SplashActivity.this, MainActivity.class);
	                         startActivity(i);
	                          finish();
	                     }
	                     }, 1000);
	            	  
	              
	                  super.onPostExecute(result);
	              }

	}
}
