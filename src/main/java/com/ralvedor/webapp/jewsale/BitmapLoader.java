/*
 * Decodes images from the app's assets on one background thread and hands each result to a
 * caller-supplied Handler. enqueue adds a BitmapRequest to a shared queue and starts a worker only
 * when none is running. run drains the queue, decodes each entry with decodeAsset and posts an
 * ImageHolder under the key bitmap. The downscaling factor comes from computeSampleSize and is
 * rounded by calculateInSampleSize.
 */
package com.ralvedor.webapp.jewsale;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapLoader implements Runnable   {
    private static BitmapLoader instance=null;
    private List queue=new ArrayList();
    /**
     * Set and cleared only while holding the queue lock, so at most one worker runs, and a request
     * added while the worker is finishing is never left behind.
     */
    private static boolean loading=false;
    /**
     * Scratch result of decodeAsset, written only by the single worker thread.
     */
    private Bitmap bitmap;

    private BitmapLoader(){}

    /**
     * Rounds the raw factor up: at most 8 goes to the next power of two (3 gives 4), above 8 to
     * the next multiple of 8 (10 gives 16).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 不超过8时取2的幂，否则取8的倍数
        int orgSize=computeSampleSize(options,reqWidth,reqHeight);
        int inSampleSize = 1;

        if (orgSize > 8) {
            inSampleSize =  (orgSize + 7) / 8 * 8;
        }else {
            while (inSampleSize < orgSize) {
                inSampleSize <<= 1;
            }
        }
        return inSampleSize;
    }

    private static int computeSampleSize(BitmapFactory.Options options,
                                         int reqWidth, int reqHeight) {
        // 图片原始尺寸
        double w = options.outWidth;
        double h = options.outHeight;
        // reqHeight acts as a pixel budget: a 4000x3000 asset against 1920*1080 gives
        // ceil(sqrt(12000000/2073600)) = 3, which calculateInSampleSize then rounds to 4.
        int initialSize =reqHeight==-1?1:(int) Math.ceil(Math.sqrt(w * h / reqHeight));
        int scale=reqWidth==-1?128:(int) Math.min(Math.floor(w / reqWidth), Math.floor(h / reqWidth));
        int roundedSize;
        // With reqWidth -1 the result is initialSize, and with both limits -1 it is 1, meaning no
        // downscaling.
        if (scale >= initialSize) {
            if(reqHeight==-1 && reqWidth==-1){
                roundedSize=1;
            }else {
                roundedSize=reqWidth==-1?initialSize:scale;
            }
        } else {
            roundedSize = initialSize;
        }

        return roundedSize;
    }

    private Bitmap decodeAsset(BitmapRequest request,String assetName)
    {
        bitmap=null;
        //从assets中获取图片
        try(InputStream is=request.context.getResources().getAssets().open(assetName)){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // The first pass reads only the dimensions into options, and reset rewinds the stream
            // for the real decode.
            BitmapFactory.decodeStream(is, null, options);

            options.inSampleSize=calculateInSampleSize(options,-1,1920*1080);
            options.inJustDecodeBounds=false;
            //使用RGB_565降低内存占用
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            // 这个isPurgeable是为了来达到节约内存的目的
            options.inPurgeable=true;
            options.inInputShareable = true;

            is.reset();
            bitmap = BitmapFactory.decodeStream(is, null, options);

        }catch(IOException e)
        {
            // An unreadable asset yields a null bitmap, and that null is still posted to the
            // handler.
            e.printStackTrace();

        }
        return bitmap;
    }

    public static BitmapLoader getInstance(){
        if(instance==null){
            instance=new BitmapLoader();
        }
        return instance;
    }

    public void enqueue(Context context,Handler handler,String assetName,int messageId,ImageView imageView)  {
        BitmapRequest request=new BitmapRequest();
        request.context=context;
        request.handler=handler;
        request.assetPath = assetName;
        request.messageType =messageId;
        request.imageView=imageView;
        synchronized (queue){
            queue.add(request);
            if(!loading){
                loading=true;
                new Thread(this).start();
            }
        }
    }

    @Override
    public void run() {
        BitmapRequest request;
        while(true){
            synchronized (queue){
                if(queue.size()==0){
                    loading=false;
                    break;
                }
                request=(BitmapRequest)queue.remove(0);
            }
            if(request!=null) {
                // Requests with an empty asset path or no target ImageView are dropped without
                // sending any message.
                if (!request.assetPath.equals("")) {
                    Message message = new Message();
                    message.what = request.messageType;
                    if (request.imageView != null) {
                        ImageHolder holder = new ImageHolder(decodeAsset(request, request.assetPath), request.imageView);
                        message.getData().putParcelable("bitmap", holder);
                        request.handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
