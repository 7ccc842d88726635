/*
 * Fills a horizontal strip with an app's screenshots and wires each one to a click action. setData
 * splits the app's image string into two arrays: images holds the screenshots passed to the image
 * browser, and Newimages holds the slots actually shown, which may carry a video cover in slot 0.
 * For each Newimages entry it builds an item view, loads the picture with Glide and hands the view
 * to onClickImage. That method makes slot 0 open the video and the other slots open the image
 * browser.
 */
package com.game.btgame.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.game.btgame.R;
import com.game.btgame.activity.MyWebViewActivity;
import com.game.btgame.activity.ShowMovileActivity;
import com.game.btgame.activity.WebViewActivity;
import com.game.btgame.entity.VqsAppInfo;
import com.game.btgame.util.BaseUtil;
import com.game.btgame.util.IntentUtils;
import com.game.btgame.util.OtherUtils;
import com.game.btgame.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class CustomHorizontalScrollView extends HorizontalScrollView {
  String[] images,Newimages;
  public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
    
  }
  
  /**
   * A non-empty video URL is what marks an app as having a video; the cover slot and the second
   * image view both depend on it.
   */
  boolean isVideo(String pic){
      return !OtherUtils.isEmpty(pic);
  }
  
  /**
   * Shifts the elements after index k one place right, dropping the last one, then writes curVal
   * at k; it changes arr in place and returns it. Callers pass a copy one slot longer, so [a, b,
   * null] with "v" at 0 becomes [v, a, b].
   */
  public static String[] insert(String[] arr, String curVal, int k) {
      for (int i = arr.length - 1; i > k; i--) {
          arr[i] = arr[i - 1];
      }
      arr[k] = curVal;
      return arr;
  }
  
  public void setData(Context context,VqsAppInfo app)
  {
      LinearLayout layout = new LinearLayout(context);
      layout.setOrientation(LinearLayout.HORIZONTAL);
      layout.setLayoutParams(new FrameLayout.LayoutParams(
                      FrameLayout.LayoutParams.WRAP_CONTENT,
                      FrameLayout.LayoutParams.MATCH_PARENT));
      List<String> list =null;
     if(app != null && !OtherUtils.isEmpty(app.getImg())){
          // Without an apkid the image string is split on commas; with one it is split on "|".
          if(OtherUtils.isEmpty(app.getApkid())){
              if(isVideo(app.getYouxishiping())){
                  // A separate cover exists and goes in slot 0 ahead of the screenshots: img "a,b"
                  // with cover "v" gives Newimages [v, a, b] and images [a, b].
                  if(!OtherUtils.isEmpty(app.getPic_shiping())){
                      images = app.getImg().split(",");
                      Newimages = new String[images.length + 1];
                      for (int i = 1; i < Newimages.length; i++) {
                          Newimages[0] = app.getPic_shiping();      
                          Newimages[i] = images[i-1];
                      }
                      list =Arrays.asList(images);
                  }else{
                      // With no separate cover, the first entry of img is taken as the cover and
                      // images keeps the rest: img "v,a,b" gives Newimages [v, a, b] and images
                      // [a, b].
                      Newimages = app.getImg().split(",");
                      images = new String[Newimages.length - 1];
                      for (int i = 0; i < images.length; i++) {
                          images[i] = Newimages[i+1];
                      }
                      list = Arrays.asList(images);
                  }
              }else{
                  // With no video, the shown slots and the browsable images are the same array.
                  images = app.getImg().split(",");
                  Newimages = images;
                  list =Arrays.asList(images);
              }
          }else{

              images = app.getImg().split("\\|");
              Newimages = images;
              if(isVideo(app.getYouxishiping())){
                  // Copies images into an array one slot longer and puts the cover in slot 0;
                  // images itself stays unchanged for the browser.
                  Newimages = insert(Arrays.copyOf(images, images.length + 1), app.getPic_shiping(), 0);
              }
              list =Arrays.asList(images);
          }
      }else{
          // With no app or no image string, three slots with null URLs are shown and list stays
          // null.
          images = new String[3];
          Newimages = images;
      }
     
      // A null app takes the first layout. "1" switches to the second layout, which uses
      // FIT_START scaling and caches the source image on disk.
      if (app == null || !"1".equals(app.getThwartwise())) {
          for (int i = 0,len=Newimages.length; i < len; i++) {
              // Any error for one item, OutOfMemoryError included, is swallowed so the loop goes
              // on with the remaining slots.
              try {
                  View imageLayout = (View)ViewUtils.getLayout(getContext(), R.layout.vqs_imageview_layout);
                  ImageView imageView = (ImageView) ViewUtils.find(imageLayout, R.id.vqs_imageview_id);
                  ImageView  mageView = (ImageView) ViewUtils.find(imageLayout, R.id.vqs_imageview_ids);
                  LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                  imageView.setLayoutParams(params);
                  imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                  Glide.with(context)
                  .load(Newimages[i])
                  .placeholder(R.drawable.gray_bg)
                  .priority(Priority.HIGH)
                  .error(R.drawable.gray_bg)
                  .crossFade().into(imageView);
                 // Only slot 0 of an app with a video makes the second image view visible.
                 if (app != null && isVideo(app.getYouxishiping())) {
                     if (i==0) {
                        mageView.setVisibility(View.VISIBLE);
                     }
                 }
                  layout.addView(imageLayout);
                  onClickImage(app, list, imageLayout, i);
              } catch (OutOfMemoryError e) {
              } catch (Throwable e) {
              }
          }
      }else{
          for (int i = 0,len=Newimages.length; i < len; i++) {
              try {
                  View imageLayout = (View)ViewUtils.getLayout(getContext(), R.layout.vqs_imageview_layout_2);
                  ImageView imageView = (ImageView) ViewUtils.find(imageLayout, R.id.vqs_imageview_id);
                  ImageView  mageView = (ImageView) ViewUtils.find(imageLayout, R.id.vqs_imageview_ids);
                  LayoutParams params = (LayoutParams) imageView.getLayoutParams();
                  imageView.setScaleType(ImageView.ScaleType.FIT_START);
                  imageView.setLayoutParams(params);
                  mageView.setMaxWidth(imageView.getWidth());
                  Glide.with(context)
                  .load(Newimages[i])
                  .placeholder(R.drawable.gray_bg)
                  .error(R.drawable.gray_bg)
                  .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                  .crossFade().into(imageView);
                  if (isVideo(app.getYouxishiping())) {
                      if (i==0) {
                         mageView.setVisibility(View.VISIBLE);
                      }
                  }
                  layout.addView(imageLayout);
                  onClickImage(app, list, imageLayout, i);
              } catch (OutOfMemoryError e) {
              } catch (Throwable e) {
              }
          }
      }
      addView(layout);
  }
  
    /**
     * Clicks are set on the whole item layout. With a video, slot 0 plays it and later slots open
     * the browser at position - 1, since the cover is not in list: slot 2 opens images[1]. Without
     * a video, the slot and the list index are equal.
     */
    private void onClickImage(VqsAppInfo app, final List<String> list, View imageLayout, final int position) {
        if (isVideo(app.getYouxishiping())) {
              ViewUtils.setOnClickListener(imageLayout, new OnClickListener() {
              
              @Override
              public void onClick(View v) {
                  if(position == 0){
                      String url = app.getYouxishiping();
                      String name= url.substring(0 , url.lastIndexOf("/"));
                      if ("http://yunpan.cn".equals(name)) {
                          Bundle b = new Bundle();
                          b.putString("url", url);
                          b.putString("sptype", app.getSptype());
                          IntentUtils.goTo(getContext(), WebViewActivity.class,b);
                      }else {
                          String mp4= url.substring(url.lastIndexOf(".") + 1);
                          if ("mp4".equals(mp4)) {
                              Bundle bundle = new Bundle();
                              bundle.putString("url",url);
                              bundle.putString("sptype", app.getSptype());
                              IntentUtils.goTo(getContext(), ShowMovileActivity.class,bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("sptype", app.getSptype());
                            IntentUtils.goTo(getContext(), MyWebViewActivity.class, bundle);
                          }
                      }
                  }else{
                      BaseUtil.imageBrowser(getContext(), position-1, list);
                  }
                  
              }
          });
        }else {
            ViewUtils.setOnClickListener(imageLayout,
                      new OnClickListener() {
                          @Override
                          public void onClick(View v) {
                              BaseUtil.imageBrowser(getContext(), position, list);
                          }
                      });
        }
        
    }
  
	/**
	 * Both touch overrides only pass the event on to HorizontalScrollView, so scrolling and item
	 * clicks work as in the base class.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
  
  
}
