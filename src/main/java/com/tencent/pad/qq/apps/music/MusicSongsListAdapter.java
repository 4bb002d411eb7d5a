/*
 * Adapts a vector of songs for the list view. setSongs caches the count, setListType decides
 * whether a "more" footer row follows the songs, and setPlayingPosition picks the row drawn with
 * the playing background. Counts and rows come from these fields rather than from the superclass's
 * array, and getItem always returns null. Rows reuse a view holder stored in each view's tag.
 */
package com.tencent.pad.qq.apps.music;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.miniqqmusic.MiniQQMusic;
import com.tencent.miniqqmusic.basic.pojo.SongInfo;

import java.util.Vector;

public class MusicSongsListAdapter extends ArrayAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Cached by setSongs; 0 when the vector is null.
     */
    private int songCount = 0;
    /**
     * -1 matches no row, so no row is highlighted.
     */
    private int playingPosition = -1;
    private Vector songs;
    /**
     * The id of the list being shown; with 1000 no footer row is added.
     */
    int listType = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        MusicViewHolder viewHolder = null;
        View view = null;
        
        // Only new views are inflated and get a holder with their three text views; recycled views
        // reuse the holder from their tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.music_song_row, 
                    null);
            viewHolder = new MusicViewHolder();
            viewHolder.firstTextView = (TextView) view
                    .findViewById(R.id.song_first_text);
            viewHolder.secondTextView = (TextView) view
                    .findViewById(R.id.song_second_text);
            viewHolder.thirdTextView = (TextView) view
                    .findViewById(R.id.song_third_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MusicViewHolder) convertView.getTag();
            view = convertView;
        }
        // Visibility is reset first because a recycled view may have had this text hidden as a
        // footer.
        viewHolder.secondTextView.setVisibility(View.VISIBLE);
        
        // A footer at position 0 means there are no songs, and then the "more" label is hidden
        // too.
        if (isFooter(position)) {
            viewHolder.firstTextView.setText("");
            viewHolder.secondTextView.setText(R.string.music_list_more);
            viewHolder.thirdTextView.setText("");
            view.setBackgroundResource(R.drawable.music_row_normal_bg);
            if (position == 0) {
                viewHolder.secondTextView.setVisibility(View.INVISIBLE);
            }
        } else {
            SongInfo info = (SongInfo) songs.elementAt(position);
            viewHolder.secondTextView.setBackgroundDrawable(null);
            // Row numbers are 1-based, so position 0 shows as "1   " followed by the title.
            viewHolder.firstTextView.setText((position + 1) + "   "
                    + info.getTitle());
            viewHolder.secondTextView.setTextColor(context.getResources()
                    .getColor(R.color.music_row_subtitle));
            viewHolder.secondTextView.setText(info.getAlbum() + " " + info.getArtist());
            viewHolder.thirdTextView.setText(MiniQQMusic
                    .formatTime(info.getDuration()));
            // Every song row sets its background, so a recycled view never keeps the playing
            // highlight from its previous position.
            if (playingPosition == position) {
                view.setBackgroundResource(R.drawable.music_row_playing_bg);
            } else {
                view.setBackgroundResource(R.drawable.music_row_normal_bg);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        // An empty list has no rows at all, not even the footer. A list with n songs has n+1 rows,
        // with the footer at index n, except list type 1000, which has exactly n. For example, 20
        // songs in list 3001 give 21 rows with the footer at 20.
        if (songCount == 0) {
            return 0;
        }
        if (listType != 1000) {
            return songCount + 1;
        }
        return songCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListType(int type) {
        listType = type;
    }

    public void setSongs(Vector songVector) {
        songs = songVector;
        if (songs != null) {
            songCount = songs.size();
        } else {
            songCount = 0;
        }
    }

    public boolean isFooter(int position) {
        // Follows the same rule as getCount: only the index equal to the song count, and never for
        // list type 1000.
        return (songCount == position) && (listType != 1000);
    }

    public void setPlayingPosition(int position) {
        playingPosition = position;
    }

    public MusicSongsListAdapter(Context aContext, int resource) {
        // Resource 0 goes to the superclass; getView inflates its own row layout, so this resource
        // is not used for rows.
        super(aContext, resource);
        context = aContext;
        inflater = (LayoutInflater) aContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        playingPosition = -1;
    }
}
