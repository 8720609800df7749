/*
 * Connects MainActivity's layout to its fields and click handling. The constructor looks up each
 * id in the source view, requiring it to exist, writes typed references into MainActivity's
 * fields, and gives each clickable view a debounced listener that calls onViewClicked with the
 * tapped view. The binding keeps its own reference to each of the forty clickable views so that
 * unbind can detach every listener; five of those views are also stored on MainActivity, and six
 * more views are stored there without a listener. unbind can run only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.youth.banner.Banner;

/**
 * Binds the views and click handlers of MainActivity. Every clickable view goes to onViewClicked,
 * which tells them apart by id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  public MainActivity target;
  /**
   * Each of these holds one clickable view, kept only so that unbind can remove its listener.
   */
  public View ivHeadView;
  public View myCenterView;
  public View videoAddWatermarkView;
  public View videoWorksView;
  public View mainOutPicWaterView;
  public View musicWorksView;
  public View picBeautifyView;
  public View pictureWorksView;
  public View mainOutVideoWaterView;
  public View leftCheckUpdateView;
  public View leftShareView;
  public View leftFeedbackView;
  public View leftHelpView;
  public View leftContactServiceView;
  public View videoPlayBackView;
  public View videoSpeedView;
  public View videoCoverSelectView;
  public View videoConverGifView;
  public View videoSizeCutView;
  public View videoExtractView;
  public View extractMusicView;
  public View videoCompressionView;
  public View videoMd5TrasnformView;
  public View videoTimeCutView;
  public View picCutView;
  public View videoSpinView;
  public View videoStitchingView;
  public View leftCheckUpdateLayoutView;
  public View changeVideoVoiceView;
  public View leftSuggestView;
  public View userInfoView;
  public View loginOutView;
  public View loginOut1View;
  public View tvShareView;
  public View shareView;
  public View tvVipCenterView;
  public View videoMirroringView;
  public View videoMusicView;
  public View imageVideoView;
  public View picTransformationView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Kept so that unbind later clears the fields of this same activity.
    this.target = target;

    // Reused for each lookup below before being stored in the matching field.
    View view;
    // These six lookups cast straight to the declared type. A missing id or a view of the wrong
    // type fails here, and the error names the quoted field.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tv_musicNum = Utils.findRequiredViewAsType(source, R.id.music_num, "field 'tv_musicNum'", TextView.class);
    target.tv_picNum = Utils.findRequiredViewAsType(source, R.id.pic_num, "field 'tv_picNum'", TextView.class);
    target.tv_videoNum = Utils.findRequiredViewAsType(source, R.id.video_num, "field 'tv_videoNum'", TextView.class);
    target.mnBanner = Utils.findRequiredViewAsType(source, R.id.main_banner, "field 'mnBanner'", Banner.class);
    target.yszcFwxy = Utils.findRequiredViewAsType(source, R.id.yszc_fwxy, "field 'yszcFwxy'", TextView.class);
    // The view with id left_share backs MainActivity's share field and is also kept as
    // leftShareView. The view with id share is a separate lookup further down, bound only for its
    // click.
    view = Utils.findRequiredView(source, R.id.left_share, "field 'share' and method 'onViewClicked'");
    target.share = view;
    leftShareView = view;
    // The debouncing listener drops a click that arrives before the main thread has run the
    // re-enable step posted by the previous click on any such view, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view; onViewClicked reads its id to choose the action.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_center, "field 'tvVipCenter' and method 'onViewClicked'");
    // tvVipCenter and user_info are cast to TextView through castView, while share and the two
    // logout fields take the plain View.
    target.tvVipCenter = Utils.castView(view, R.id.tv_vip_center, "field 'tvVipCenter'", TextView.class);
    tvVipCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info, "field 'user_info' and method 'onViewClicked'");
    target.user_info = Utils.castView(view, R.id.user_info, "field 'user_info'", TextView.class);
    userInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_out and login_out1 are separate views; both call onViewClicked, which tells them apart
    // by id.
    view = Utils.findRequiredView(source, R.id.login_out, "field 'bt_login_out' and method 'onViewClicked'");
    target.bt_login_out = view;
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out1, "field 'bt_login_out1' and method 'onViewClicked'");
    target.bt_login_out1 = view;
    loginOut1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, each view is looked up only for its click. The description names just the
    // method, and a layout without the id makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.iv_head, "method 'onViewClicked'");
    ivHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_center, "method 'onViewClicked'");
    myCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_add_watermark, "method 'onViewClicked'");
    videoAddWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_works, "method 'onViewClicked'");
    videoWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_out_pic_water, "method 'onViewClicked'");
    mainOutPicWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_works, "method 'onViewClicked'");
    musicWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_beautify, "method 'onViewClicked'");
    picBeautifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.picture_works, "method 'onViewClicked'");
    pictureWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_out_video_water, "method 'onViewClicked'");
    mainOutVideoWaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // left_check_update here and left_check_update_layout further down are distinct ids, so
    // onViewClicked receives whichever of the two was tapped.
    view = Utils.findRequiredView(source, R.id.left_check_update, "method 'onViewClicked'");
    leftCheckUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_feedback, "method 'onViewClicked'");
    leftFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_help, "method 'onViewClicked'");
    leftHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_contact_service, "method 'onViewClicked'");
    leftContactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play_back, "method 'onViewClicked'");
    videoPlayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_speed, "method 'onViewClicked'");
    videoSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_cover_select, "method 'onViewClicked'");
    videoCoverSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_conver_gif, "method 'onViewClicked'");
    videoConverGifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_size_cut, "method 'onViewClicked'");
    videoSizeCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // video_extract and extract_music are bound independently; each sends its own view, and so its
    // own id, to onViewClicked.
    view = Utils.findRequiredView(source, R.id.video_extract, "method 'onViewClicked'");
    videoExtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.extract_music, "method 'onViewClicked'");
    extractMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_compression, "method 'onViewClicked'");
    videoCompressionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_md5_trasnform, "method 'onViewClicked'");
    videoMd5TrasnformView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_time_cut, "method 'onViewClicked'");
    videoTimeCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_cut, "method 'onViewClicked'");
    picCutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_spin, "method 'onViewClicked'");
    videoSpinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_stitching, "method 'onViewClicked'");
    videoStitchingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_mirroring, "method 'onViewClicked'");
    videoMirroringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_music, "method 'onViewClicked'");
    videoMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_video, "method 'onViewClicked'");
    imageVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pic_transformation, "method 'onViewClicked'");
    picTransformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_check_update_layout, "method 'onViewClicked'");
    leftCheckUpdateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_video_voice, "method 'onViewClicked'");
    changeVideoVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_suggest, "method 'onViewClicked'");
    leftSuggestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_share and share are different from left_share above; each of the three sends its own view
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first is what makes a repeated call fail at the check above.
    this.target = null;

    // Nulls the eleven fields written on MainActivity: the six views without listeners and the
    // five clickable ones.
    target.drawerLayout = null;
    target.tv_musicNum = null;
    target.tv_picNum = null;
    target.tv_videoNum = null;
    target.mnBanner = null;
    target.yszcFwxy = null;
    target.share = null;
    target.tvVipCenter = null;
    target.user_info = null;
    target.bt_login_out = null;
    target.bt_login_out1 = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // target, so detaching them stops the views from keeping the activity reachable.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    myCenterView.setOnClickListener(null);
    myCenterView = null;
    videoAddWatermarkView.setOnClickListener(null);
    videoAddWatermarkView = null;
    videoWorksView.setOnClickListener(null);
    videoWorksView = null;
    mainOutPicWaterView.setOnClickListener(null);
    mainOutPicWaterView = null;
    musicWorksView.setOnClickListener(null);
    musicWorksView = null;
    picBeautifyView.setOnClickListener(null);
    picBeautifyView = null;
    pictureWorksView.setOnClickListener(null);
    pictureWorksView = null;
    mainOutVideoWaterView.setOnClickListener(null);
    mainOutVideoWaterView = null;
    leftCheckUpdateView.setOnClickListener(null);
    leftCheckUpdateView = null;
    // leftShareView is the same view as MainActivity's share field, nulled above; its listener
    // still has to be removed here.
    leftShareView.setOnClickListener(null);
    leftShareView = null;
    leftFeedbackView.setOnClickListener(null);
    leftFeedbackView = null;
    leftHelpView.setOnClickListener(null);
    leftHelpView = null;
    leftContactServiceView.setOnClickListener(null);
    leftContactServiceView = null;
    videoPlayBackView.setOnClickListener(null);
    videoPlayBackView = null;
    videoSpeedView.setOnClickListener(null);
    videoSpeedView = null;
    videoCoverSelectView.setOnClickListener(null);
    videoCoverSelectView = null;
    videoConverGifView.setOnClickListener(null);
    videoConverGifView = null;
    videoSizeCutView.setOnClickListener(null);
    videoSizeCutView = null;
    videoExtractView.setOnClickListener(null);
    videoExtractView = null;
    extractMusicView.setOnClickListener(null);
    extractMusicView = null;
    videoCompressionView.setOnClickListener(null);
    videoCompressionView = null;
    videoMd5TrasnformView.setOnClickListener(null);
    videoMd5TrasnformView = null;
    videoTimeCutView.setOnClickListener(null);
    videoTimeCutView = null;
    picCutView.setOnClickListener(null);
    picCutView = null;
    videoSpinView.setOnClickListener(null);
    videoSpinView = null;
    videoStitchingView.setOnClickListener(null);
    videoStitchingView = null;
    leftCheckUpdateLayoutView.setOnClickListener(null);
    leftCheckUpdateLayoutView = null;
    changeVideoVoiceView.setOnClickListener(null);
    changeVideoVoiceView = null;
    leftSuggestView.setOnClickListener(null);
    leftSuggestView = null;
    // userInfoView, loginOutView, loginOut1View and tvVipCenterView are likewise the views behind
    // fields already nulled at the top.
    userInfoView.setOnClickListener(null);
    userInfoView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    loginOut1View.setOnClickListener(null);
    loginOut1View = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    // shareView holds the view with id share, not the left_share view cleared earlier.
    shareView.setOnClickListener(null);
    shareView = null;
    tvVipCenterView.setOnClickListener(null);
    tvVipCenterView = null;
    videoMirroringView.setOnClickListener(null);
    videoMirroringView = null;
    videoMusicView.setOnClickListener(null);
    videoMusicView = null;
    imageVideoView.setOnClickListener(null);
    imageVideoView = null;
    // After this last pair, the binding no longer refers to any view or to target.
    picTransformationView.setOnClickListener(null);
    picTransformationView = null;
  }
}
