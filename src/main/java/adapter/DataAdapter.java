/*
 * Binds a list of image sources to card rows and reports row taps to an OnItemClick callback by
 * position. Each holder's click listener is set once in its constructor and reads the position
 * from the row's tag, which onBindViewHolder refreshes on every bind.
 */
package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dulhanface.editor.R;

import java.util.ArrayList;

/**
 * Shows one row per entry in filepath, loading each path (or drawable id) into the row's image with
 * Glide. The row count comes from filepath alone.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    Context context;
    /**
     * Each element goes to Glide's load unchanged, so it can be a path string or an Integer
     * drawable id. The constructor keeps the caller's list reference rather than a copy.
     */
    private ArrayList<?> filepath;
    private ArrayList<String> filename;
    public OnItemClick onItemClick;

    public DataAdapter(Context context, ArrayList<?> filepath, ArrayList<String> filename,OnItemClick onItemClick) {
        this.context = context;
        this.filepath = filepath;
        this.filename = filename;
        this.onItemClick =onItemClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_row,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Glide.with(context).load(filepath.get(i)).into(viewHolder.iv_image);
        // Re-tagging on every bind keeps a recycled holder reporting the row it now shows. For
        // example, a holder first bound to row 2 and reused for row 7 reports 7 when tapped.
        viewHolder.relative_folder.setTag(i);

    }

    @Override
    public int getItemCount() {
        return filepath.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        RelativeLayout relative_folder;

        public ViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.tv_country);
            relative_folder =view.findViewById(R.id.relative_folder);
            relative_folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position stored by onBindViewHolder. The cast unboxes the Integer
                    // tag.
                    int pos = (int) view.getTag();
                    onItemClick.onListClick(pos);
                }
            });

        }
    }
    /**
     * Implemented by the host to receive the tapped row's index into filepath.
     */
    public interface OnItemClick {
        void onListClick(int pos);
    }
}
