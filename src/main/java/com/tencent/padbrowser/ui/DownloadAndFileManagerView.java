/*
 * Two swipeable pages in a ScrollerManager, downloads and files, with tabs above them. Clicking a
 * tab scrolls the pager, and the pager's page-change callback recolours the tab labels and reloads
 * the file list whenever the file page becomes current. Only the one-argument constructor builds
 * the pager, tabs and pages; the two-argument constructor stores the context alone.
 */
package com.tencent.padbrowser.ui;

import com.tencent.padbrowser.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.padbrowser.ui.widget.MttScrollIndicator;

public class DownloadAndFileManagerView extends FrameLayout implements View.OnClickListener, ScrollerManager.PageChangeListener {

    public DownloadAndFileManagerView(Context context) {
      super(context, null);
      this.context = context;
      LayoutInflater.from(getContext()).inflate(R.layout.download_and_file_manager, this);

      this.downloadTab =
          ((RelativeLayout)findViewById(R.id.download_tab));
      this.downloadTab.setOnClickListener(this);
      this.fileTab =
              ((RelativeLayout)findViewById(R.id.file_tab));
      this.fileTab.setOnClickListener(this);
      this.downloadLabel =
              ((TextView)findViewById(R.id.download_label));
      this.fileLabel =
              ((TextView)findViewById(R.id.file_label));

      this.scroller =
              ((ScrollerManager)findViewById(R.id.page_scroller));
     this.downloadView = new DownloadManagerView(context) ;
     this.fileView = new FileSystemView(context);
     // The order of these addView calls fixes the page indexes, 0 for downloads and 1 for files,
     // which onClick and onPageChanged assume.
     this.scroller.addView(this.downloadView);
     this.scroller.addView(this.fileView);
      this.scroller.setPageChangeListener(this);

      this.scrollIndicator =
              ((MttScrollIndicator)findViewById(R.id.page_scroll_indicator));
      this.scroller.setScrollIndicator(this.scrollIndicator);
    }

    public DownloadAndFileManagerView(Context context, AttributeSet attrs)
    {
      super(context, attrs);
      this.context = context;
    }

    private int currentPage = 0;

    private ScrollerManager scroller;
    private DownloadManagerView downloadView;
    private FileSystemView fileView;
    private RelativeLayout downloadTab;
    private RelativeLayout fileTab;
    private TextView downloadLabel;
    private TextView fileLabel;
    private MttScrollIndicator scrollIndicator;
    private Context context;


    @Override
    public void onPageChanged(int fromIndex, int toIndex)
    {
      // The selected tab is shown by label colour alone. An index other than 0 or 1 leaves both
      // the colours and currentPage unchanged.
      switch (toIndex)
      {
      case 0:
        this.downloadLabel.setTextColor(this.context.getResources().getColor(R.color.manager_tab_label_selected));
        this.fileLabel.setTextColor(this.context.getResources().getColor(R.color.manager_tab_label_normal));
        this.currentPage = toIndex;
        break;
      case 1:
        this.downloadLabel.setTextColor(this.context.getResources().getColor(R.color.manager_tab_label_normal));
        this.fileLabel.setTextColor(this.context.getResources().getColor(R.color.manager_tab_label_selected));
        this.currentPage = toIndex;
        // The file list is reloaded every time page 1 becomes current.
        this.refreshFiles();
      default:
      }
    }

    public void onClick(View v)
    {
      switch (v.getId())
      {
      // Any other id returns without scrolling.
      default:
        return;
      case R.id.download_tab:
        this.scroller.scrollToPage(0);
        break;
      case R.id.file_tab:
        this.scroller.scrollToPage(1);
        break;
      }
    }

    /**
     * Reloads only the download page; the file list is reloaded through refreshFiles or when its
     * page is reached.
     */
    public void refresh()
    {
      this.downloadView.reload();
    }

    public void refreshFiles() {
    	this.fileView.refresh();
    }
    public void scrollToPage(int page)
    {
      this.scroller.scrollToPage(page);
    }
  }
