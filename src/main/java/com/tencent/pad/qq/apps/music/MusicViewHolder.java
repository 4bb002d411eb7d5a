package com.tencent.pad.qq.apps.music;

import android.widget.TextView;

/**
 * The three texts of a song row.
 */
class MusicViewHolder {
    TextView firstTextView;
    TextView secondTextView;
    TextView thirdTextView;
}
