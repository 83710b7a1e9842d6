/*
 * Decides when to show a rate-this-app dialog and shows it, keeping its counters in the "apprater"
 * preferences. doRate counts each call as a launch and checks the dontshowagain flag, the launch
 * threshold and the time since the stored stamp. If all pass, it shows the dialog, stamps the time
 * and returns false; otherwise it returns true. The dialog's first button opens the store page and
 * sets dontshowagain, while the second only dismisses it.
 */
package volume.sound.booster.equalizer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.example.d.myapplication.R;

public class AppRater {
    private Context context;  
    /**
     * This is multiplied as an int by 86,400,000 ms before being added to the long time, so values
     * above 24 overflow; 25 days gives 2,160,000,000, past the int maximum.
     */
    private static final int DAYS_UNTIL_PROMPT = 0;//Min number of days  
    private static final int LAUNCHES_UNTIL_PROMPT = 0;//Min number of launches  
    /**
     * This is per instance, so each new AppRater can prompt once more; it is set false after the
     * dialog shows, so repeat calls on this instance return true.
     */
    private Boolean showDialog=true;
    public AppRater(Context context) {  
        this.context = context;   
        prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);  
    } 
  
    private SharedPreferences prefs = null;  

	public Boolean doRate() {  
    	if(!showDialog)return true;

        if (prefs.getBoolean("dontshowagain", false)) { return true; }   
        SharedPreferences.Editor editor = prefs.edit();   
   
        // Counted on every call that gets past the two early returns, including calls that end up
        // showing no dialog.
        long launch_count = prefs.getLong("launch_count", 0) + 1;  
        editor.putLong("launch_count", launch_count);   
        editor.commit();

        // With the threshold at 0 and the count at least 1, this never returns here.
        if (launch_count < LAUNCHES_UNTIL_PROMPT) {
            return false;
        }
   
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);    
   
        // Wait at least n days before opening 
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) { 
            // The stored time is when the dialog was last shown, or 0, so with DAYS_UNTIL_PROMPT
            // at 0 this passes unless the clock has gone backwards.
            if (System.currentTimeMillis() >= date_firstLaunch +   
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {    
                    showRateDialog(editor);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());
                    editor.commit();   
                    showDialog=false;
                    return false;
            }  
        }   
   
        return true;  
    }   
  
    @SuppressWarnings("unused")
	public void showRateDialog(final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);  
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.rate_dialog);
        Button loveItButton = dialog.findViewById(R.id.i_love_it);
        loveItButton.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + context.getPackageName())));
                SharedPreferences.Editor rateEditor = prefs.edit();
                // Marks the prompt as done, which makes every later doRate return true before the
                // launch count is touched.
                rateEditor.putBoolean("dontshowagain", true);
                rateEditor.commit();
                dialog.dismiss();
            }
        }); 
  
        Button maybeLaterButton = dialog.findViewById(R.id.maybe_later);  
        maybeLaterButton.setOnClickListener(new android.view.View.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
                
                // Leaves dontshowagain unset, so the next new AppRater prompts again.
                dialog.dismiss();  
            }  
         });  
         
     
        Button anotherAppButton = dialog.findViewById(R.id.another_cool_app_btn);  
        // The third button in the layout is hidden, so only the two above are offered.
        anotherAppButton.setVisibility(View.GONE);
        dialog.show();  
   
    }  
}
