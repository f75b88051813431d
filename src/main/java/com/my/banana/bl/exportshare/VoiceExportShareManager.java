/*
 * Prepares and shares synthesized audio records. Local audio is converted or copied to a temporary
 * MP3 and passed to the inherited export routines, and ShareHelper uploads the metadata to get a
 * share URL. The flow then either opens ShareDialog2 or reports the share through ShareApi. Each
 * step starts the next from the previous step's success callback, and any step can stop on the
 * shared cancelled flag. Upload results go through a Handler that closes the loading dialog or
 * opens an error ProgressDialog2, whose listener callbacks this class implements.
 */
package com.my.banana.bl.exportshare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.my.banana.AppHolder;
import com.my.banana.MyApplication;
import com.my.banana.R;
import com.my.banana.bl.bizinterface.ShareApi;
import com.my.banana.bl.bizinterface.model.RealInfo;
import com.my.banana.bl.db.RealInfoDao;
import com.my.banana.bl.db.ShareDbHelper;
import com.my.banana.bl.db.TTSData;
import com.my.banana.bl.db.UserManager;
import com.my.banana.bl.ffmpeg.FfmpegCMD;
import com.my.banana.bl.rxbus.RefreshEvent;
import com.my.banana.bl.tts.AnchorManager;
import com.my.banana.dialog.DialogHelper;
import com.my.banana.dialog.ProgressDialog2;
import com.my.banana.dialog.ShareDialog2;
import toolkit.media.util.encoder.AudioConverter;
import com.my.banana.media.FileCopyHelper;
import com.my.banana.media.MediaHelper;
import com.my.banana.media.StoragePaths;
import com.my.banana.media.callback.CommandCallback;
import com.my.utils.strings.StringUtil;

import java.io.File;
import java.io.IOException;

import common.core.util.ToastHelper;
import common.core.util.file.FileHelper;
import common.core.util.log.UILog;

/**
 * 封装导出音频，分享功能
 */
public class VoiceExportShareManager extends BaseShareExportVoiceDataManage implements ProgressDialog2.DialogListener {
	/**
	 * Tag passed to UILog when either upload method catches an exception.
	 */
	private static final String logTag = "\u68fa\u5beb\u5ac8\u94b9\u931b\u8f6c\u8428\u96fd\u5285\u8d41\u6258";
	/**
	 * Single instance cached by the synchronized getInstance.
	 */
	private static VoiceExportShareManager instance;
	/**
	 * Reset to false at the start of prepareShare and share, then checked in their callbacks; when
	 * true, the chain stops before its next export or upload step.
	 */
	boolean cancelled;
	private ProgressDialog2 progressDialog;
	private ShareHelper shareHelper;
	/**
	 * Stored by prepareShare and read by reportShare to choose the extra refresh event, so
	 * prepareShare must run before reportShare's success callback.
	 */
	String shareSource;

	public VoiceExportShareManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Casts mContext to Activity and shows the dialog only while that activity is not finishing.
	 */
	final void showShareDialog(TTSData data) {
		Activity activity = (Activity) this.mContext;
		if (activity != null && !activity.isFinishing()) {
			ShareDialog2 dialog = new ShareDialog2(this.mContext);
			dialog.setData(data);
			dialog.show();
		}
	}

	/**
	 * 分享的时候上传云端
	 */
	final void uploadDataToCloud(TTSData data, ReadyListener listener) {
		try {
			AlertDialog loadingDialog = DialogHelper.createLoadingDialog(this.mContext,
					this.mContext.getString(R.string.UploadDataToCloud));
			// A Handler built with no arguments binds to the current thread's Looper, so
			// ShareHelper's callback outcome is handled on that thread. Message 0 closes the
			// loading dialog and continues the chain; message 1 carries the error text in obj and
			// shows it with cancel and OK buttons.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							listener.onSuccess();
							return;
						case 1:
							loadingDialog.dismiss();
							VoiceExportShareManager.this.progressDialog = new ProgressDialog2(VoiceExportShareManager.this);
							VoiceExportShareManager.this.progressDialog.showWithButtons((String) msg.obj, VoiceExportShareManager.this.mContext.getString(R.string.cancel), VoiceExportShareManager.this.mContext.getString(R.string.OK));
							return;
						default:
							return;
					}
				}
			};
			if (this.shareHelper == null) {
				this.shareHelper = new ShareHelper(this.mContext);
			}
			// The anchor's display name is looked up from the voiceName id, the style is fixed to
			// "default", and duration is narrowed to int.
			this.shareHelper.shareAudio(data.ossMp3Url, data.ossLrcUrl, data.title, data.desc, data.textLength, AnchorManager.instance().getAnchorNameById(data.voiceName), data.bgMusicName, "default", (int) data.duration, new ShareHelper.ShareCallback() {

				@Override
				public void onSuccess(String shareUrl) {
					// Saving the share URL before signalling means a later share() call on this
					// record finds a non-empty shareUrl and opens the dialog directly.
					data.shareUrl = shareUrl;
					ShareDbHelper.getInstance(VoiceExportShareManager.this.mContext).save(data);
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onFailed(String error) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = error;
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			// Any exception here is only logged, so the listener is never called.
			UILog.e(logTag, "Dialog show exception: " + e.getMessage());
		}
	}

	/**
	 * The context argument is ignored and the application instance is used; prepareShare later
	 * replaces mContext with its caller's context.
	 */
	public static synchronized VoiceExportShareManager getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceExportShareManager(MyApplication.getInstance());
		}
		return instance;
	}


	/**
	 * 上报分享，缺少云端地址时先导出音频
	 */
	public void prepareShare(final TTSData data, String shareSource, final Context context) {

		this.cancelled = false;
		this.shareSource = shareSource;
		this.mContext = context;
		// For example, a record with ID 42 exports to the share temp directory plus "tmp_42.mp3".
		final String path = StoragePaths.getShareTempDir() + "tmp_" + data.ID + ".mp3";
		// If either cloud URL is missing, the audio has to be exported first; if both are present,
		// the share is reported directly.
		if (StringUtil.isEmpty(data.ossMp3Url) || StringUtil.isEmpty(data.ossLrcUrl)) {
			if (StringUtil.isEmpty(data.rawPcmFileName)) {
				ToastHelper.show(context, "音频已丢失,请重新合成!");
				return;
			}

			// The mixed audio is preferred, and the raw file is used only when no mix exists; at
			// least the raw name is non-empty here.
			String audioFileName = data.mixPcmFileName;
			if (StringUtil.isEmpty(audioFileName)) {
				audioFileName = data.rawPcmFileName;
			}
			// 先导出音频
			if (audioFileName.endsWith("mykj")) {
				// Names ending in "mykj" go through AudioConverter, names ending in "mp3" are
				// copied unchanged, and every other name is passed to ffmpeg.
				AudioConverter.convert(audioFileName, path);
			} else if (audioFileName.endsWith("mp3")) {
				try {
					FileCopyHelper.copyFile(new File(audioFileName), new File(path));
				} catch (IOException e) {
					e.printStackTrace();
					ToastHelper.show(context, "音频已丢失,请重新合成!");
					return;
				}
			} else {
				// Passes a null callback, so this call does not report when ffmpeg finishes.
				FfmpegCMD.execute(audioFileName, path, null);
			}
			// Export errors are ignored. On success the lyric URL decides whether to report
			// immediately or to run prepareAndShare first and then report.
			exportFile(data, "audio", path, true, new ExportListener() {

				@Override
				public void onError(String audioExportErrorMsg) {
				}

				@Override
				public void onSuccess() {
					// The temp file is deleted before the cancellation check, so it is removed
					// even when the flow stops here.
					FileHelper.delete(path);
					if (!VoiceExportShareManager.this.cancelled) {
						if (!StringUtil.isEmpty(data.ossLrcUrl)) {
							reportShare(context, data);
						} else {
							prepareAndShare(data, true, context, new ReadyListener() {

								@Override
								public void onSuccess() {
									reportShare(context, data);
								}
							});
						}
					}
				}
			}, context);
			return;
		}
		reportShare(context, data);
	}

	/**
	 * 分享音频，没有分享地址时先导出并上传
	 */
	public void share(final TTSData data, final Activity activity) {
		this.cancelled = false;
		// There are three cases. An existing shareUrl opens the dialog. When both cloud URLs
		// exist, uploading gets a share URL first. Otherwise the voice is exported, shared through
		// exportAndShare, optionally prepared with lyrics, and then uploaded.
		if (data.shareUrl == null || data.shareUrl.length() <= 0) {
			// 已经上传过了,存在oss Url
			if (data.ossMp3Url != null && data.ossMp3Url.length() > 0 && data.ossLrcUrl != null && data.ossLrcUrl.length() > 0) {
				uploadDataToCloud(data, new ReadyListener() {

					@Override
					public void onSuccess() {
						VoiceExportShareManager.this.showShareDialog(data);
					}
				});
			} else {
				// Uses mContext rather than the activity argument, while the later steps receive
				// the activity.
				exportVoice(this.mContext, data, new ExportListener() {
					@Override
					public void onSuccess() {
						// 导出完了要先上传
						if (!VoiceExportShareManager.this.cancelled) {
							exportAndShare(data, "sharenew", VoiceExportShareManager.this.getExportTempPath(), new ExportListener() {
								@Override
								public void onSuccess() {
									FileHelper.delete(VoiceExportShareManager.this.getExportTempPath());
									if (!VoiceExportShareManager.this.cancelled) {
										// When no local lyric file exists, prepareAndShare is
										// skipped and the upload runs directly.
										if (!FileCopyHelper.exists(data.lrcFileName)) {
											if (!VoiceExportShareManager.this.cancelled) {
												uploadDataToCloud(data, new ReadyListener() {

													@Override
													public void onSuccess() {
														showShareDialog(data);
													}
												});
											}
										} else {
											prepareAndShare(data, true, activity, new ReadyListener() {
												@Override
												public void onSuccess() {
													if (!VoiceExportShareManager.this.cancelled) {
														uploadDataToCloud(data, new ReadyListener() {
															@Override
															public void onSuccess() {
																showShareDialog(data);
															}
														});
													}
												}
											});
										}
									}
								}

								@Override
								public void onError(String audioExportErrorMsg) {
								}
							}, activity);
						}
					}

					@Override
					public void onError(String audioExportErrorMsg) {
					}
				});
			}
		} else {
			showShareDialog(data);
		}
	}

	@Override
	public void dismissProgress() {
		// Closes the dialog only when it exists and is showing, so a repeated call does nothing.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	@Override
	public void showDialogIfNeeded() {
		// Users who are not logged in are sent to login through mContext if it is an Activity,
		// otherwise through the current foreground activity.
		if (!UserManager.getInstance().isLoggedIn()) {
			if (this.mContext instanceof Activity) {
				MediaHelper.navigateToLogin((Activity) this.mContext);
			} else {
				MediaHelper.navigateToLogin(AppHolder.getInstance().getCurrentActivity());
			}
			this.progressDialog.dismiss();
		}
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}

	/**
	 * 分享音频记录，没有分享地址时先上传云端
	 */
	public void shareVoiceInfo(Context context, RealInfo voice) {
		// A record that already has a share URL is wrapped in a minimal TTSData without uploading.
		// The title is capped at 20 characters, so 25 characters of text become the first 20.
		if (voice.shareUrl != null) {
			String title = voice.text.length() > 20 ? voice.text.substring(0, 20) : voice.text;

			TTSData data = new TTSData();
			data.title = title;
			data.desc = title;
			data.ID = voice.ID;
			data.shareUrl = voice.shareUrl;
			data.ossMp3Url = voice.resulturl;
			showShareDialog(data);
		} else {
			uploadRealInfo(context, voice, new ReadyListener() {

				@Override
				public void onSuccess() {
					// Reloads the record by id to read the ID and share URL that uploadRealInfo
					// stored.
					RealInfo storedVoice = RealInfoDao.getInstance(context).getById(voice.id);
					String title = voice.text.length() > 20 ? voice.text.substring(0, 20) : voice.text;

					TTSData data = new TTSData();
					data.title = title;
					data.desc = title;
					data.ID = storedVoice.ID;
					data.shareUrl = storedVoice.shareUrl;
					data.ossMp3Url = voice.resulturl;
					VoiceExportShareManager.this.showShareDialog(data);
				}
			});
		}
	}


	/**
	 * 上报分享数据接口
	 */
	public void reportShare(final Context context, final TTSData data) {
		// Concatenating with an empty string turns the numeric uploadId into the String the report
		// call takes.
		new ShareApi(context).report("" + data.uploadId, data.ossMp3Url, data.iconurl, data.ossLrcUrl, new CommandCallback() {
			@Override
			public void onSuccess(String msg) {
				// The general cloud refresh is always posted, and the values "cloud", "cloud2" and
				// "cloud3" add their own list refresh; any other source adds nothing.
				RxBus.get().post("refresh", new RefreshEvent("updatacloud"));
				// 同步刷新分享列表
				if (VoiceExportShareManager.this.shareSource.equals("cloud")) {
					RefreshEvent event = new RefreshEvent("share_cloud");
					event.setData(data);
					RxBus.get().post("refresh", event);
				} else if (VoiceExportShareManager.this.shareSource.equals("cloud2")) {
					RxBus.get().post("refresh", new RefreshEvent("sharecloud2"));
				} else if (VoiceExportShareManager.this.shareSource.equals("cloud3")) {
					RxBus.get().post("refresh", new RefreshEvent("sharecloud3"));
				}
			}

			@Override
			public void onFailed(String msg) {
				// Only this exact server message marks the record expired with status 2, saves it
				// and refreshes the cloud list; other failures are ignored.
				if (msg.equals("作品已经过期")) {
					data.status = 2;
					ShareDbHelper.getInstance(context).save(data);
					RxBus.get().post("refresh", new RefreshEvent("updatacloud"));
				}
			}
		});
	}

	/**
	 * 分享的时候上传云端
	 */
	public void uploadRealInfo(Context context, RealInfo voice, ReadyListener listener) {
		try {
			// A non-numeric textlength or duration makes parseInt throw before the loading dialog
			// is shown; the outer catch logs it and tells the user.
			int textLength = Integer.parseInt(voice.textlength);
			int duration = Integer.parseInt(voice.duration);
			AlertDialog loadingDialog = DialogHelper.createLoadingDialog(context, context.getString(R.string.UploadDataToCloud));
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 0:
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							listener.onSuccess();
							return;
						case 1:
							loadingDialog.dismiss();
							VoiceExportShareManager.this.progressDialog = new ProgressDialog2(VoiceExportShareManager.this);
							VoiceExportShareManager.this.progressDialog.showWithButtons((String) msg.obj, VoiceExportShareManager.this.mContext.getString(R.string.cancel), VoiceExportShareManager.this.mContext.getString(R.string.OK));
							return;
						default:
							return;
					}
				}
			};
			if (this.shareHelper == null) {
				this.shareHelper = new ShareHelper(context);
			}
			// The title is derived from the full text and reused as both the title and the
			// description below.
			voice.title = MediaHelper.truncateTitle(voice.text);
			// The resulturl is passed as both the audio and the lyric URL.
			this.shareHelper.shareAudio(voice.resulturl, voice.resulturl, voice.title, voice.title, textLength, voice.anchorname, "1111", "default", duration, new ShareHelper.ShareCallback() {

				@Override
				public void onSuccess(String shareUrl) {
					voice.shareUrl = shareUrl;
					// A lookup that returns ID 0 means the record is not stored yet, so it is
					// inserted; otherwise the existing row is updated with the new share URL.
					if (RealInfoDao.getInstance(context).getById(voice.id).ID == 0) {
						RealInfoDao.getInstance(context).insert(voice);
					} else {
						RealInfoDao.getInstance(context).update(voice);
					}
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onFailed(String error) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = error;
					handler.sendMessage(msg);
				}
			});
		} catch (Exception e) {
			UILog.e(logTag, "Dialog show exception: " + e.getMessage());
			// Unlike uploadDataToCloud, a failure here also shows a toast, and the listener is not
			// called.
			ToastHelper.show(context, "分享失败,请重试!");
		}
	}

}
