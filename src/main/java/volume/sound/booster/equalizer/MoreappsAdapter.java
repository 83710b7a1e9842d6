/*
 * Binds the shared more-apps list to RecyclerView rows, one row per model, each showing that
 * model's name and icon. Row views are inflated from row_apps and get MainActivity's static click
 * listener when they are created, and that listener maps the row back to its model by adapter
 * position.
 */
package volume.sound.booster.equalizer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.d.myapplication.R;

import java.util.List;

public class MoreappsAdapter extends
        RecyclerView.Adapter<MoreappsAdapter.MyViewHolder> {

    private List<Moreappsmodel> moreappsmodels;

    public MoreappsAdapter(List<Moreappsmodel> moreappsmodels) {
        this.moreappsmodels = moreappsmodels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_apps, parent, false);

        // Read when each row is created, so rows built while it is null get no click action.
        itemView.setOnClickListener(MainActivity.myOnClickListener);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.textViewName.setText(moreappsmodels.get(position).getName());
        holder.imageView.setImageResource(moreappsmodels.get(position).getIcon());

    }

    @Override
    public int getItemCount() {

        // The count comes from the same list the click listener indexes.
        return moreappsmodels.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewName;

        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The holder finds the two views once, so binding does not search the row again.
            this.textViewName = itemView.findViewById(R.id.app_name);
            this.imageView = itemView.findViewById(R.id.app_icon);
        }
    }
}
