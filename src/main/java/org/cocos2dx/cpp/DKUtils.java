/*
 * Static helpers the game calls for Android services: best scores kept in preferences, JPush local
 * notifications, text and WeChat sharing, the clipboard, a WeChat or Alipay purchase flow, QT ad
 * control, and TalkingData and applog event reports. setContext must run before anything else,
 * because it stores the Context and opens the preferences that later calls use. Most calls cast
 * that Context to Activity and post work to the UI thread. In pay, a worker thread fetches order
 * data from a server and then starts the chosen channel. Alipay results come back through mHandler
 * to onPurchaseSuccessful or onPurchaseFailed, which read the product id saved in payProductId.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.GameReportHelper;
import com.qt.ad.QTAdsBanner;
import com.qt.ad.QTAdsBannerSingleton;
import com.qt.ad.QTAdsInterstitial;
import com.qt.ad.QTAdsNative;
import com.qt.ad.QTAdsNativeSingleton;
import com.qt.ad.QTAdsVideo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class DKUtils {
    /**
     * Preferences file "UserInfo", opened by setContext; the score methods need it set first.
     */
    private static SharedPreferences sp;
    /**
     * Product id of the latest order; pay's worker thread sets it once the server answers, and
     * onPurchaseSuccessful reports it, so it only ever holds the most recent order.
     */
    private static String payProductId;
    /**
     * Set by setContext; nearly every method casts it to Activity, so it has to be the game's
     * Activity.
     */
    private static Context context = null;

	@SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
			Log.d("IAPPay", "Pay result: " + msg.toString());
            switch (msg.what) {
                case 1:
                {
                    // msg.obj is the Map that PayTask.payV2 returned in pay().
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
						onPurchaseSuccessful();
                    } else {
						onPurchaseFailed();
                    }
                    break;
                }
                // Only what == 1 is ever sent, so other codes are dropped.
                default:
                    break;
            }
        }
    };
    /**
     * Stores the Context and opens preferences, then sends the applog register event and starts
     * JPush in debug mode; call it once, before any other method here.
     */
    public static void setContext(final Context c) {
	    DKUtils.context = c;
        DKUtils.sp = c.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        GameReportHelper.onEventRegister("GW", true);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(c);
	}

	public static void skipMarket() {
        String pkName = "";
        try {
            pkName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        if (pkName != "") {
            Uri uri = Uri.parse("market://details?id=" + pkName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
	}
	/**
	 * Video ad listener; videoLoad creates it on first use and reuses it after that.
	 */
	private static QTAdsVideo.Callback callback = null;

	/**
	 * Returns the installed versionName, or null when the package lookup fails.
	 */
	public static String getVersion() {
		PackageManager packageManager = context.getPackageManager();
		try {
			return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Sends a plain-text ACTION_SEND through the system chooser. FLAG_ACTIVITY_NEW_TASK lets the
     * start work even from a non-Activity context, and NO_HISTORY keeps the share screen out of
     * the back stack.
     */
    public static void appShare(String shareMsg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 相当于标题
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, ""));

    }

    /**
     * Only a strictly higher score is written, so best 100 with new 120 stores 120, while new 100
     * changes nothing. apply() writes in the background, and nothing is sent off the device.
     */
    public static void saveAndReportScore(String rankId, long newScore) {
        long bestScore = getBestScore(rankId);
        if (newScore > bestScore) {
            //save scores
            sp.edit().putLong(rankId, newScore).apply();
        }
    }

    /**
     * A rankId that was never saved reads as 0.
     */
    public static long getBestScore(String rankId) {
        long bestScore = sp.getLong(rankId, 0);
        return bestScore;
    }

    /**
     * Schedules up to 14 reminders, at 12:00 and 18:00 local time for today and the next six days,
     * skipping slots already past. Ids count up from 888 in the order the slots are scheduled. The
     * content argument is always replaced by one of three random texts before use.
     */
    public static void scheduleLocalNotification(String content) {
        Calendar cal = Calendar.getInstance();
        // Zone offset plus DST offset in milliseconds, which shifts UTC epoch time onto local
        // wall-clock time.
        int offset = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET));
        long nowTs = System.currentTimeMillis() + offset;
        // Rounds the shifted time down to local midnight. At UTC+8 and 02:00 UTC, nowTs reads
        // 10:00, and todayTs is 00:00 of that local day.
        long todayTs = nowTs / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000);
        long notificationId = 888;
        final int TOTAL_DAYS = 7;
        final int ONEDAY_TIMES = 2;
        Random rand = new Random();
        for (int day = 0; day < TOTAL_DAYS; day++) {
            for (int time = 0; time < ONEDAY_TIMES; time++) {
                int visibleTime = 12;
                if (time == 1) {
                    visibleTime = 18;
                }
                // Example: day 1 with time 1 gives todayTs + 86,400,000 + 18 × 3,600,000, which is
                // 18:00 tomorrow in shifted time.
                long broadcastTime = todayTs + day * (24 * 60 * 60 * 1000) + visibleTime * (60 * 60 * 1000);
                // Past slots are skipped, so ids do not map to fixed slots. A call at 13:00 gives
                // id 888 to today's 18:00.
                if (broadcastTime > nowTs) {
                    // Removes the offset again so JPush receives a true epoch time.
                    broadcastTime = broadcastTime - offset;
                    // Removing first replaces any pending reminder that has the same id.
                    JPushInterface.removeLocalNotification(context, notificationId);
                    JPushLocalNotification jpushLn = new JPushLocalNotification();
                    jpushLn.setBuilderId(0);
                    jpushLn.setTitle("每日活动");
                    int mod = rand.nextInt(3);
                    switch(mod) {
                        case 0: content = "今日份免费礼品，快来领取~！"; break;
                        case 1: content = "快来免费领取你的每日金币吧~"; break;
                        case 2: content = "吃完饭了吗？快来运动一下吧！"; break;
                    }
                    jpushLn.setContent(content);

                    jpushLn.setNotificationId(notificationId);
                    jpushLn.setBroadcastTime(broadcastTime);
                    JPushInterface.addLocalNotification(context, jpushLn);
                    // The id only advances for scheduled reminders, so the ids used lie between
                    // 888 and 901.
                    notificationId++;
                }
            }
        }
    }

    /**
     * Removes all 14 ids from 888 to 901, whether or not each one was scheduled.
     */
    public static void cancelLocalNotification() {
        long notificationId = 888;
        final int TOTAL_DAYS = 7;
        final int ONEDAY_TIMES = 2;
        for (int day = 0; day < TOTAL_DAYS; day++) {
            for (int time = 0; time < ONEDAY_TIMES; time++) {
                JPushInterface.removeLocalNotification(context, notificationId);
                notificationId++;
            }
        }
    }

    /**
     * One reminder under the fixed id 999, which replaces any pending one. The shown title is the
     * fixed text set below, not the title argument. delaySec counts from now.
     */
    public static void scheduleLocalNotificationOnce(String title, String content, int delaySec) {
        JPushInterface.removeLocalNotification(context, 999);

        JPushLocalNotification jpushLn = new JPushLocalNotification();
        jpushLn.setBuilderId(0);
        jpushLn.setTitle("补满体力");
        jpushLn.setContent(content);
        jpushLn.setNotificationId(999);
        jpushLn.setBroadcastTime(System.currentTimeMillis() + delaySec * 1000);
        JPushInterface.addLocalNotification(context, jpushLn);
    }

	/**
	 * Removes only reminder 999, whatever tag is passed.
	 */
	public static void cancelLocalNotification(String tag) {
		JPushInterface.removeLocalNotification(context, 999);
	}

    /**
     * Builds a stable id. A digit string starts with "35" and then takes each listed Build field's
     * length mod 10. Its hashCode becomes the UUID's high 64 bits, and the serial's hashCode
     * becomes the low bits. If reading the serial fails, the literal "serial" is hashed instead,
     * so the catch branch still returns an id.
     */
    public static String getMobileId() {
        String serial = "serial";
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
                + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
                + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
                + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        try {
            // Reads Build.SERIAL by reflection.
            serial = Build.class.getField("SERIAL").get(null).toString();
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception e) {
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
    }

    /**
     * Replaces the primary clip with plain text under the fixed label shown.
     */
    public static void setClipboard(String text) {        
        ClipboardManager clipboard = (ClipboardManager) DKUtils.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("MyCopyText", text);    
        clipboard.setPrimaryClip(clip);        
    }

    /**
     * The timestamp is in seconds, hence × 1000. The output is date, newline, then hours and
     * minutes in the default time zone, so 0 gives "1970-01-01\n08:00" at UTC+8.
     */
    public static String toSystemDate(long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\nHH:mm", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Maps the numeric productId to a title and a price in yuan. It then shows a channel picker on
     * the UI thread and, on a worker thread, posts the order to the pay server. Finally it hands
     * the server's reply to WeChat or Alipay.
     */
    public static void pay(String productId, String vip) {
		Log.d("IAPPay", "Will pay: " + productId);
        int productNumber = 0;
        try {
            // A non-numeric id leaves productNumber at 0, so the guard below returns.
            productNumber = Integer.parseInt(productId);
        } catch (NumberFormatException e) {

        }
        if (productNumber <= 0) {
            return;
        }
        String title = "";
        int price = 0;
        int lifeTimeHours = 0;
        // Ids 1 to 6 are diamond packs priced by the switch. Larger ids take a fixed title and
        // price from the chain below; any id not listed keeps an empty title and price 0 and still
        // goes on to the dialog.
        if (productNumber < 7) {
            int diamondNumber = 0;
            int bonusHours = 0;
            switch (productId) {
                case "1": diamondNumber = 750; bonusHours = 2; price = 30; break;
                case "2": diamondNumber = 300; bonusHours = 1; price = 12; break;
                case "3": diamondNumber = 150; bonusHours = 1; price = 6; break;
                case "4": diamondNumber = 3200; bonusHours = 8; price = 128; break;
                case "5": diamondNumber = 1700; bonusHours = 4; price = 68; break;
                case "6": diamondNumber = 8200; bonusHours = 16; price = 328; break;
            }
            try {
                // vip 1 adds 10%, so 750 becomes 825. Any other number multiplies the count and
                // grants the bonus hours, so vip 2 on pack "1" gives 1500 diamonds and 2 hours,
                // and vip 0 gives 0 diamonds. A non-numeric vip leaves the base count with no
                // hours.
                int vipNumber = Integer.parseInt(vip);
                if (vipNumber == 1) {
                    diamondNumber = (int)(diamondNumber + diamondNumber * 0.1);
                }
                else {
                    diamondNumber = diamondNumber * vipNumber;
                    lifeTimeHours = bonusHours;
                }
            }
            catch (NumberFormatException e) {

            }
            // Example: 1500 diamonds and 2 hours give 1500钻，2小时无限体力.
            title = diamondNumber + "钻";
            if (lifeTimeHours > 0) {
                title = title + "，" + lifeTimeHours + "小时无限体力";
            }
        }
        else {
            if (productNumber == 20) {
                title = "1元礼包";
                price = 1;
            }
            else if (productNumber == 30) {
                title = "超值钻石";
                price = 12;
            }
            else if (productNumber == 31) {
                title = "特惠钻石";
                price = 30;
            }
            else if (productNumber == 32) {
                title = "超值体力";
                price = 18;
            }
            else if (productNumber == 33) {
                title = "新手大换购";
                price = 10;
            }
            else if (productNumber == 34) {
                title = "任性大礼包";
                price = 30;
            }
            else if (productNumber == 50) {
                title = "2个炸弹泡泡";
                price = 3;
            }
            else if (productNumber == 51) {
                title = "2个彩虹泡泡";
                price = 3;
            }
            else if (productNumber == 52) {
                title = "2个火箭";
                price = 4;
            }
            else if (productNumber == 80) {
                title = "畅玩大礼包";
                price = 6;
            }
            else if (productNumber == 81) {
                title = "闯关大礼包";
                price = 18;
            }
            else if (productNumber == 82) {
                title = "豪华大礼包";
                price = 30;
            }
            else if (productNumber == 83) {
                title = "体力大礼包";
                price = 6;
            }
            else if (productNumber == 90 || productNumber == 99) {
                title = "补充10个泡泡";
                price = 3;
            }
        }
        // Final copies so the anonymous Runnable and listener can capture them.
        final String productIAPPrice = "" + price;
        final String productIAPTitle = title;
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	//---提示对话框---
				final String[] paytypes = {"微信支付","支付宝支付"};
				// Item 0 is WeChat Pay and item 1 is Alipay; which picks the endpoint and the
				// branch used later.
				AlertDialog.Builder builder = new AlertDialog.Builder(DKUtils.context);
				builder.setTitle("请选择支付方式").setItems(paytypes,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, final int which) {
						// WeChat is offered only when its app is installed; otherwise a message is
						// shown and the dialog choice ends there.
						if (which == 0) {
							String wxAvailable = wechatAvailable();
							if (wxAvailable != "1") {
								AppActivity.ShowMessage("没有安装微信，不能使用微信支付！");
								return;
							}
						}

						//must run in worker thread
						new Thread(new Runnable() {
						    @Override
						    public void run() {
						    	// The endpoint path is wpay for WeChat and alipay otherwise.
						    	String payServerUri = "http://payserver.example/" + (which == 0 ? "wpay" : "alipay") + ".do";

			                    //serialize the post parameters
			                    String params = "fw=paopaolong&amount=" + productIAPPrice + "&subject=" + productIAPTitle;

			                    URL url = null;
						        HttpURLConnection urlConnection = null;
						        InputStream responseStream = null;
						        BufferedReader reader = null;
			                    OutputStream writer = null;
			                    String resultValue = null;
			                    try {
						            url = new URL(payServerUri);
						            // create url connection object
						            urlConnection = (HttpURLConnection) url.openConnection();
						            urlConnection.setRequestMethod("POST");
									// Waits 15 s to connect and 60 s to read.
									urlConnection.setConnectTimeout(15000);
									urlConnection.setReadTimeout(60000);
									urlConnection.setDoOutput(true);
									urlConnection.setDoInput(true);
									urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
									writer = urlConnection.getOutputStream();

									writer.write(params.getBytes());

									// Only HTTP 200 reads the body; any other code leaves
									// resultValue null.
									int responseCode = urlConnection.getResponseCode();
									if (responseCode == HttpURLConnection.HTTP_OK) {
										responseStream = urlConnection.getInputStream();
										reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
										StringBuffer sb = new StringBuffer();
										char buffer[] = new char[1024];
										int length = 0;
										while ((length = reader.read(buffer)) != -1) {
											sb.append(new String(buffer, 0, length));
										}
										resultValue = sb.toString();
									}

						        } catch (MalformedURLException e) {
						            e.printStackTrace();
						        } catch (IOException e) {
						            e.printStackTrace();
						        } finally {
						            // Important: Close the connection if exception or download finished.
									if (reader != null) {
										try { reader.close(); } catch (IOException e) { e.printStackTrace(); }
									}
			                        if (writer != null) {
			                            try { writer.close(); } catch (IOException e) { e.printStackTrace(); }
				                    }
									if (responseStream != null) {
										try { responseStream.close(); } catch (IOException e) { e.printStackTrace(); }
									}
									urlConnection.disconnect();
						            Log.d("IAPPay", "Server result: " + resultValue);

						            // A missing or empty reply shows the retry message here, and
						            // the check below then ends the thread.
						            if (resultValue == null || resultValue.length() <= 0) {
										AppActivity.ShowMessage("暂时无法购买，请稍后再试！");
						            }
						        }

						        if (resultValue == null || resultValue.length() <= 0) {
						            return;
						        }
								// The product id is recorded only after a usable reply, just
								// before the payment is launched.
								payProductId = productId;
						        if (which == 0) {
						            // WeChat replies must hold exactly four comma-separated
						            // fields: prepay id, nonce, timestamp and sign, in that order.
						            String[] payResults = resultValue.split(",");
									if (payResults.length == 4) {
									    PayReq req = new PayReq();
									    req.appId = "YOUR_WECHAT_APP_ID";
									    req.partnerId = "YOUR_WECHAT_PARTNER_ID";
									    req.prepayId = payResults[0];
									    req.packageValue = "Sign=WXPay";
									    req.nonceStr = payResults[1];
									    req.timeStamp = payResults[2];
									    req.sign = payResults[3];
									    AppActivity.wxApi.sendReq(req);
									}
									else {
										AppActivity.ShowMessage("暂时无法购买，请稍后再试！");
									}
				                }
				                else {
									// payV2 blocks until Alipay finishes, which is why this branch
									// runs on the worker thread. Its result Map is posted to
									// mHandler as what == 1.
									PayTask alipay = new PayTask((Activity)DKUtils.context);
									// 调用支付接口，获取支付结果
									Message msg = new Message();
									msg.what = 1;
									msg.obj = alipay.payV2(resultValue, true);
									mHandler.sendMessage(msg);
				                }
		                		
								// Logs the charge request for both channels once the payment is
								// launched, with the price parsed back to a double, so "30"
								// becomes 30.0.
								TDGAVirtualCurrency.onChargeRequest(productId, productIAPTitle, Double.parseDouble(productIAPPrice), "CNY", 1, "QT");
						    }
						}).start();

					}

				}).create().show();
		    
		    }
		});
    }

    /**
     * Grants the product through AppActivity.onPurchased, shows a success message, and reports
     * payProductId to TalkingData and applog. mHandler calls it for Alipay status "9000".
     */
    public static void onPurchaseSuccessful() {
		AppActivity.onPurchased(payProductId);
		AppActivity.ShowMessage("支付成功！");
		TDGAVirtualCurrency.onChargeSuccess(payProductId);
		GameReportHelper.onEventPurchase("iap", "product", payProductId, 1, "GW", "¥", true, 1);
	}

	/**
	 * Failure and cancel both show a message and then try to show an interstitial ad.
	 */
	public static void onPurchaseFailed() {
		AppActivity.ShowMessage("支付失败！");
		interstitialShow();
	}

	public static void onPurchaseCancel() {
		AppActivity.ShowMessage("取消支付！");
		interstitialShow();
	}

    /**
     * All banner calls run on the UI thread because they touch views. Here the callback ignores
     * receivedAd.
     */
    public static void bannerLoad() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			    QTAdsBannerSingleton.getInstance().load(true, 0, new QTAdsBanner.Callback() {
                    @Override
                    public void receivedAd() {

                    }
                });
		    }
		});
	}

    /**
     * Removes the banner; bannerHide and bannerShow only toggle its visibility.
     */
    public static void bannerRemove() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			    QTAdsBannerSingleton.getInstance().remove();
		    }
		});
	}

    public static void bannerHide() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	QTAdsBannerSingleton.getInstance().setVisibility(false);
		    }
		});
	}

    public static void bannerShow() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	QTAdsBannerSingleton.getInstance().setVisibility(true);
		    }
		});
    }

    /**
     * Loads an interstitial so that interstitialShow, which the purchase failure paths also call,
     * has one ready.
     */
    public static void interstitialLoad() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	QTAdsInterstitial.getInstance().load();
		    }
		});
	}

    public static void interstitialShow() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	QTAdsInterstitial.getInstance().show();
		    }
		});
	}

    /**
     * The position arguments are not read. The native ad height comes from the aspect ratio:
     * outside 0.55 to 1.8 it is 10% of the screen height, otherwise 7%. A 1080×2340 screen has
     * ratio 0.46 and gets 234 px, while 1080×1920 has ratio 0.5625 and gets 134 px.
     */
    public static void nativeShow(String positionVRate, String positionHRate) {
        ((Activity)DKUtils.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics screen = new DisplayMetrics();
                ((Activity)DKUtils.context).getWindowManager().getDefaultDisplay().getMetrics(screen);
                float ratio = screen.widthPixels / (float)screen.heightPixels;
                boolean long_screen = false;
                if (ratio < 0.55 || ratio > 1.8) {
                    long_screen = true;
                }
                QTAdsNativeSingleton.getInstance().load(true, (int)(screen.heightPixels * (long_screen ? 0.1 : 0.07)), new QTAdsNative.Callback() {
                    @Override
                    public void receivedAd() {

                    }
                });
            }
        });
    }

	/**
	 * Removes the native ad on the UI thread.
	 */
	public static void nativeRemove() {
		((Activity) context).runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
			    QTAdsNativeSingleton.getInstance().remove();
		    }
		});
    }

    /**
     * Registers the shared listener with the video SDK on every call, then starts a load on the UI
     * thread. Success grants the reward through AppActivity.videoReward(""), Cancel warns that no
     * reward is given, and any other code reports a playback error.
     */
    public static void videoLoad() {
        if (callback == null) {
            callback = new QTAdsVideo.Callback() {
                @Override
                public void onCompleted(QTAdsVideo.Code code)
                {
                    Log.d("QTAD", "onCompleted " + code.toString());
                    if(code == QTAdsVideo.Code.Success) {
                        AppActivity.videoReward("");
                    }
                    else if(code == QTAdsVideo.Code.Cancel) {
                        AppActivity.ShowMessage("跳过视频，不能获得奖励！");
                    }
                    else {
                        AppActivity.ShowMessage("视频播放出错了！");
                    }
                }

                @Override
                public void onReady()
                {
                    Log.d("QTAD", "onReady");
                }

                @Override
                public void onShow()
                {
                    Log.d("QTAD", "onShow");
                }
            };
        }
        QTAdsVideo.getInstance().addCallback(callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QTAdsVideo.getInstance().load();
            }
        });
    }
    
    /**
     * Returns "1" when a video is ready. Otherwise it starts a load as a side effect and returns
     * "0", so asking repeatedly also keeps loading going.
     */
    public static String videoIsReady() {
        if (QTAdsVideo.getInstance().isReady()) {
            return "1";
        }
        else {
            videoLoad();
        }
        return "0";
    }

    public static void videoShow(String uid) {
        // uid is not used. Going through videoIsReady means that a not-ready call also starts a
        // load before the message is shown.
        if (videoIsReady() != "1") {
            AppActivity.ShowMessage("没有视频可供观看！");
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QTAdsVideo.getInstance().show();
            }
        });
	}

    /**
     * Always returns "0"; rewardRate and customEvent have no body.
     */
    public static String isRewardRateEnable() {
    	return "0";
    }

    public static void rewardRate() {
    }

    /**
     * Returns "1" or "0" rather than a boolean; pay and wechatShare compare against "1".
     */
    public static String wechatAvailable() {
        if (AppActivity.wxApi.isWXAppInstalled()) {
			return "1";
		}
		return "0";
    }

    public static void customEvent(String eventId) {
	}

    /**
     * Both flags always return "1".
     */
    public static String isVideoEnable() {
        return "1";
    }

    public static String isCanRemoveAd() {
        return "1";
    }

    /**
     * Without WeChat it falls back to appShare with fixed text. Otherwise it sends the image file
     * to a chat when isSession is true, or to the timeline when it is false.
     */
    public static void wechatShare(String imagePath, boolean isSession) {
		String wxAvailable = wechatAvailable();
		if (wxAvailable != "1") {
			String shareText = "#泡泡龙大冒险#，风靡全球的经典玩法进化版，你一定要试试！ https://share.example/paopaolong";
			appShare(shareText);
		}
		else {
		Bitmap bmp = BitmapFactory.decodeFile(imagePath);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The 150×150 thumbnail has to be made before bmp.recycle(), since scaling reads the
        // original pixels.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = isSession?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        AppActivity.wxApi.sendReq(req);
    	}
	}

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect. Recycling runs
     * after compress() has already written the bytes, so the returned array stays valid.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    /**
     * The remaining methods forward game events directly to TalkingData for virtual currency,
     * items and missions.
     */
    public static void rewardVCurrency(int count, String cause){
		TDGAVirtualCurrency.onReward(count,cause);
    }

    public static void purchaseProps(String item, int itemNumber, int priceInVirtualCurrency){
		TDGAItem.onPurchase(item,itemNumber,priceInVirtualCurrency);
    }

    public static void useProps(String item, int itemNumber){
		TDGAItem.onUse(item,itemNumber);
    }

    public static void missionBegin(String missionId){
		TDGAMission.onBegin(missionId);
    }

    public static void missionCompleted(String missionId){
		TDGAMission.onCompleted(missionId);
    }

    public static void missionFailed(String missionId, String cause){
		TDGAMission.onFailed(missionId,cause);
    }
}
