/*
 * Full-screen viewer for the single image URL passed as the "url" extra. If loadInfoDrawable
 * returns a bitmap, it is shown at once. Otherwise a placeholder stays until ImageHandler receives
 * the downloaded bitmap, caches it and displays it. Tapping the image closes the screen.
 */
package com.telromex.xingzuodemimi.info;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.telromex.service.ImageService;
import com.telromex.xingzuodemimi.BaseActivity;
import com.telromex.xingzuodemimi.R;

import java.lang.ref.SoftReference;

/**
 * 信息图片显示类
 */
public class InfoImage extends BaseActivity {

    /**
     * Set in onCreate before the download handler is created, so ImageHandler can draw into it.
     */
    ImageView infoImg;

    /**
     * 当该activity被创建的初始化方法
     * 
     * @see com.telromex.xingzuodemimi.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView; Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.info_image);// 设置图片布局

        Bundle bundle = getIntent().getExtras();

        String imageUrl = bundle.getString("url");

        infoImg = (ImageView) findViewById(R.id.infoImg);

        // A null result means the image is still loading; ImageHandler fills the view when the
        // download message arrives.
        Bitmap infoBitmap = ImageService.loadInfoDrawable(imageUrl, new ImageHandler());
        if (infoBitmap == null) {
            infoImg.setImageResource(R.drawable.default_info_middle_img);
        } else {
            infoImg.setImageBitmap(infoBitmap);
        }

        infoImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 图片下载处理器
     * <p>
     */
    class ImageHandler extends Handler {

        /**
         * Expects the bitmap in obj and its URL under "url" in the data bundle; the bitmap is
         * cached under that URL before being shown.
         */
        public void handleMessage(Message msg) {
            // 从消息中获取图片
            Bitmap bitmap = (Bitmap) msg.obj;
            Bundle b = msg.getData();
            String imageUrl = b.getString("url");
            // 图片下载完毕后置软引用缓存中
            ImageService.imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));

            infoImg.setImageBitmap(bitmap);
        }
    }

}
