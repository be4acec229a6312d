/*
 * Hands a list of frame drawable ids to DataAdapter, with null as its third argument, and passes
 * taps on to onItemClick.
 */
package adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * DataAdapter's grid for the frame drawables: a row per drawable id, and a tap reports the row's
 * position.
 */
public class FrameDataAdapter extends DataAdapter {

    public FrameDataAdapter(Context context, OnItemClick onItemClick, ArrayList<Integer> frames) {
        super(context, frames, null, onItemClick);
    }
}
