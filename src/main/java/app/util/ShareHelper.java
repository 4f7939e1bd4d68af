/*
 * Shares a file through an ACTION_SEND intent, with a MIME type chosen from ShareType. Audio goes
 * to whatever handler the system picks. Video and text go only to one specific share activity
 * found among the handlers; if it is not found, nothing is started. Files are exposed through the
 * app's FileProvider.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

public class ShareHelper {
	public enum ShareType {
		SHARE_TYPE_VIDEO, SHARE_TYPE_AUDIO, SHARE_TYPE_TXT
	}

	@SuppressLint("WrongConstant")
	public static void shareFile(Activity activity, String filePath, ShareType shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (shareType == ShareType.SHARE_TYPE_VIDEO) {
			intent.setType("video/*");
		} else if (shareType == ShareType.SHARE_TYPE_AUDIO) {
			intent.setType("audio/*");
		} else {
			intent.setType("text/*");
		}
		PackageManager pm = activity.getPackageManager();
		// If no activity handles the MIME type, the method returns without starting anything or
		// telling the caller.
		List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (!activities.isEmpty()) {
			if (shareType == ShareType.SHARE_TYPE_AUDIO) {
				// The authority is the package name plus .fileProvider; it must match the provider
				// declared in the manifest, or getUriForFile throws.
				Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(filePath));
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				activity.startActivity(intent);
			} else {
				// found stays false when no handler's class name contains the fixed name, and the
				// share is then skipped silently.
				boolean found = false;
				for (ResolveInfo info : activities) {
					if (info.activityInfo.name.contains("com.tencent.mm.ui.tools.ShareImgUI")) {
						Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(filePath));
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						intent.setPackage(info.activityInfo.packageName);
						intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
						found = true;
						break;
					}
				}
				if (found) {
					activity.startActivity(intent);
				}
			}
		}
	}

}
