/*
 * Prompts the user to pick the app's live wallpaper when it is not already active, then registers
 * receivers. init sets WallpaperController's renderer and mode before it opens the system chooser.
 */
package app.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import app.manager.ReceiverRegistrar
import com.ft.cash.wallpaper.LiveWallpaperService

class WallpaperDaemon {
    companion object {
        @JvmStatic
        fun init(context: Activity) {
            if (!WallpaperController.isLiveWallpaperActive(context.applicationContext)) {
                WallpaperController.getInstance().renderer = ViewWallpaperRenderer()
                WallpaperController.getInstance().mode = 2
                val intent = Intent()
                intent.action = "android.service.wallpaper.CHANGE_LIVE_WALLPAPER"
                intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    LiveWallpaperService::class.java.canonicalName?.let { ComponentName(context.packageName, it) }
                )
                // Starting the chooser can throw on devices that lack one; the exception is logged
                // and init goes on.
                try {
                    context.startActivityForResult(intent, 1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Runs whether or not the wallpaper was already active.
            ReceiverRegistrar.register(context.applicationContext)
        }
    }

}
