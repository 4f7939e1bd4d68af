/*
 * Asks a remote service to parse a shared video link and reports the result through a callback,
 * and also tests a URL against a fixed set of substrings. The request runs on the IO scheduler and
 * results come back on the Android main thread, so callbacks may touch views.
 */
package app.util

import app.api.ApiService
import app.callback.ResultCallback
import app.net.NetworkClient
import com.ft.texttrans.model.VideoInfo
import com.ft.texttrans.model.VideoParseResp
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object WaterMarkUtils {
    private const val TAG = "WaterMarkUtils"

    fun getVideoInfoNew(url: String, callBack: ResultCallback<VideoInfo>) {
        NetworkClient.createService(ApiService::class.java)
            .getWatermark(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VideoParseResp> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(videoResp: VideoParseResp) {
                    // Only code 100 counts as success: for example, code 100 yields a VideoInfo
                    // built from data's name and URL, while any other code calls onFailure.
                    if (videoResp.code == 100) {
                        callBack.onSuccess(
                            VideoInfo(
                                videoResp.data.voidename,
                                videoResp.data.voideurl,
                                videoResp.data.voideurl
                            )
                        )
                    } else {
                        callBack.onFailure()
                    }
                }

                // Network and parsing errors also end in onFailure, so callers see bad codes and
                // errors the same way.
                override fun onError(e: Throwable) {
                    callBack.onFailure()
                }

                override fun onComplete() {}
            })
    }

    /**
     * Plain case-sensitive substring matching anywhere in the URL, with no host parsing, and a
     * single match is enough to return true.
     */
    fun isShortVideoUrl(url: String): Boolean {
        return url.contains("gifshow") || url.contains("kuaishou") || url.contains("chenzhongtech.com") || url.contains(
            "douyin"
        ) || url.contains("share.huoshan.com") || url.contains("weishi")
    }

}
