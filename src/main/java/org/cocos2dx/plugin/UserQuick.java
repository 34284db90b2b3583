/*
 * Bridges the Cocos2d-x user plugin interface to QuickSDK: login, logout, account switching, role
 * reporting and exit are forwarded to the SDK. Results come back through notifiers and are
 * reported to UserWrapper.onActionResult with a numeric code and a message. configDeveloperInfo
 * must run first: it reads the product credentials, registers the notifiers and then starts SDK
 * initialisation, and login is refused until the init notifier sets mInited. Activity lifecycle
 * events reach the SDK through an inner listener that the constructor registers with
 * PluginWrapper. All session, login and role state lives in static fields, so the most recently
 * constructed instance supplies the activity and adapter used by every callback.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserQuick implements InterfaceUser{
	
	private static final int REQUEST_CODE = 1;
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/**
	 * Static so that the lifecycle listener and the SDK notifiers can reach them; each new
	 * instance overwrites both values.
	 */
	private static Activity mAvt = null;
	private static UserQuick mAdapt = null;
	
	// 是否已经初始化
	private static boolean mInited = false;
	// 是否已经登录
	private static boolean mLogined = false;
	private static String mSessionId = "";
	private static String mUId = "";
	
	/**
	 * Stays "false" unless configDeveloperInfo receives a ProductDelNum entry.
	 */
	public static String productDelNum = "false";
	
	/**
	 * Last role values reported through submitRoleData; the required keys are overwritten on every
	 * call that parses them.
	 */
	public static String RoleId="";
	public static String RoleName="";
	public static String RoleLevel="";
	public static String GroupId="";
	public static String GroupName="";
	public static String RoleVip="";
	public static String RoleCTime="";
	
	/**
	 * Set only by a resume that arrives after initialisation succeeded; configDeveloperInfo reads
	 * it to avoid forwarding a second onResume.
	 */
	private static boolean isResume = false;
	private static boolean isLogining = false;
	
	private String TAG = "UserQuick";

	/**
	 * Forwards each host activity lifecycle event to the QuickSDK Sdk singleton after running the
	 * base listener's handling.
	 */
	private class QuickActivity extends ActivityEventListener {
		@Override
		public void onActivityCreate(Bundle savedInstanceState) {
			super.onActivityCreate(savedInstanceState);
		}

		@Override
		public void onActivityStart() {
			super.onActivityStart();
			Sdk.getInstance().onStart(mAvt);
		}

		@Override
		public void onActivityRestart() {
			super.onActivityRestart();
			Sdk.getInstance().onRestart(mAvt);
		}
		
		@Override
		public void onActivityPause() {
			super.onActivityPause();
			Sdk.getInstance().onPause(mAvt);
		}
		
		@Override
		public void onActivityResume() {
	        super.onActivityResume();
	        Log.i(TAG, "onResume");
	        // 需要在onResume 调用SDK frame的onResume
	        if(mInited) {
	        	Log.i(TAG, "inited onResume");
	        	isResume = true;
	        	Sdk.getInstance().onResume(mAvt);
	        }
		}

		@Override
		public void onActivityStop() {
			super.onActivityStop();
			Sdk.getInstance().onStop(mAvt);
		}

		@Override
		public void onActivityDestroy() {
			super.onActivityDestroy();
			Sdk.getInstance().onDestroy(mAvt);
		}

		@Override
		public void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			Sdk.getInstance().onNewIntent(intent);
		}

		@Override
		public void onActivityResult (int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Sdk.getInstance().onActivityResult(mAvt, requestCode, resultCode, data);

		}
		 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			 System.out.println("Userquick onRequestPermissionsResult requestCode================"+requestCode);
			 // Request code REQUEST_CODE leads to SDK init, 12 may lead to login,
			 // REQUEST_CODE_ASK_PERMISSIONS only re-checks, and any other code goes to the base
			 // listener.
			 switch(requestCode){
			 	case REQUEST_CODE:
			 		System.out.println("1==");
			 		// 无论权限是否授予都继续初始化SDK
			 		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			 			Sdk.getInstance().init(mAvt, mProductCode, mProductKey);
	                } else {
	                	Sdk.getInstance().init(mAvt, mProductCode, mProductKey);
	                }
			 		break;
			 	case 12:
			 		System.out.println("权限申请12");
					// 判断权限申请结果
					PermissionHelper.twiceShowRequestPermission(mAvt, android.Manifest.permission.READ_PHONE_STATE);
					// Login starts only if READ_PHONE_STATE is held once the helper has run;
					// otherwise no login is attempted and nothing is reported.
					boolean showread = PermissionHelper.hasPermission(mAvt, android.Manifest.permission.READ_PHONE_STATE);
					if (showread) {// 已经申请到权限
		                User.getInstance().login(mAvt);
					}
					break;
				case REQUEST_CODE_ASK_PERMISSIONS:
					PermissionHelper.twiceShowRequestPermission(mAvt, android.Manifest.permission.READ_PHONE_STATE);
					break;
				default:
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			 }
		 }
	}
 
	
	private String mProductCode = "YOUR_PRODUCT_CODE";
	private String mProductKey = "YOUR_PRODUCT_KEY";
	

	/**
	 * The context must be an Activity, or the cast throws ClassCastException. The SDK receives
	 * onCreate here, before the lifecycle listener exists, because the listener has no create
	 * forwarding of its own.
	 */
	public UserQuick(Context pContext){
		mAvt = (Activity) pContext;
		mAdapt = this;

		Sdk.getInstance().onCreate(mAvt);

		PluginWrapper.getActivityEventListener().addListener(new QuickActivity());

	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		final Hashtable<String, String> info = cpInfo;
		System.out.println("cpInfo:"+cpInfo);
		// Runs on the main thread, so the credential fields change asynchronously relative to the
		// caller.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				if(info.containsKey("ProductCode")) {
					mProductCode = info.get("ProductCode");
				}
				if(info.containsKey("ProductKey")) {
					mProductKey = info.get("ProductKey");
				}
				
				if(info.containsKey("ProductDelNum")) {
					productDelNum = info.get("ProductDelNum");
				}
				
				// Notifiers are registered before init so that the init result, and any later
				// login or logout, has a receiver.
				setQkNotifiers();

				init();

				// Resume is forwarded here when no post-init resume has reached the listener yet,
				// so the SDK sees at least one onResume once started.
				if(!isResume) {
	        		Sdk.getInstance().onResume(mAvt);
	        	}
				
			}
		});		
	}
	private void init() {
		Sdk.getInstance().init(mAvt, mProductCode, mProductKey);
	}
	
	@Override
	public void login() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// Reports code 1 without touching the SDK; the real login outcome arrives later
				// through the LoginNotifier.
				if(!mInited) {
					UserWrapper.onActionResult(mAdapt, 1,
							"quick sdk login failed, sdk noe inited!");
					return;
				}

				if(mLogined) {
					UserWrapper.onActionResult(mAdapt, 0, 
							"quick sdk already logined!");
				} else {
					isLogining = true;
					User.getInstance().login(mAvt);
				}
			}
		});
	}

	/**
	 * Requires the six aone* string keys; a missing key throws JSONException, which skips the
	 * whole report, so setGameRoleInfo is not called.
	 */
	public void submitRoleData(JSONObject cpInfo) {
		final JSONObject curInfo = cpInfo;
		Log.d(TAG, "curInfo:"+curInfo);
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {
					Log.i(TAG,"hhh submitRoleData before");
					RoleId=curInfo.getString("aoneRoleId");
					RoleName=curInfo.getString("aoneRoleName");
					RoleLevel=curInfo.getString("aoneRoleLevel");
					GroupId=curInfo.getString("aoneGroupId");
					GroupName=curInfo.getString("aoneGroupName");
					RoleVip=curInfo.getString("aoneRoleVip");
					
					long roleCTime=0;

					// Takes milliseconds from roleCTime and converts them to whole seconds, for
					// example "5000" becomes 5. Otherwise it parses aoneRoleCreateTime as
					// "yyyy-MM-dd HH:mm:ss", and if parsing fails roleCTime stays 0.
					if(curInfo.has("roleCTime")){
						String roleCTimeMillis = curInfo.getString("roleCTime");
						roleCTime=Long.parseLong(roleCTimeMillis)/1000;
						Log.d(TAG,"submitRoleData roleCTime1:"+roleCTime);
					}
					else if(curInfo.has("aoneRoleCreateTime")) {
						try {
							String roleCTimestring=curInfo.getString("aoneRoleCreateTime");
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
							Date d = simpleDateFormat.parse(roleCTimestring);
							Log.d(TAG,"submitRoleData date.getTime():::"+d.getTime());

							roleCTime=d.getTime()/1000;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					Log.d(TAG,"submitRoleData roleCTime2:"+roleCTime);
					boolean isCreateRole = false;
					boolean isHasAction = false;
					// Scans the keys for "action"; only an action equal to "createRole" marks the
					// report as a role creation.
					Iterator<String> itr = curInfo.keys();    
			        while (itr.hasNext()) {    
			            String strKey = itr.next();
			            if(strKey.equals("action")) {
			            	isHasAction = true;
			            	break;
			            }
			        }
					if(isHasAction) {
						String action = curInfo.getString("action");
						if(action!=null && action.equals("createRole")) {
							isCreateRole = true;
						}
					}

					// Removes every ampersand, so "A&B" becomes "AB".
					if(GroupName.indexOf("&")!=-1){
						GroupName=GroupName.replaceAll("&","");
					}
					Log.d(TAG,"GroupName:"+GroupName);
					// The first nonzero create time saved for a role id wins; later submissions
					// reuse the stored value whatever they send. A stored 0 is treated as absent
					// and is overwritten by the next submission.
					if ( AoneQuickKeeper.getRoleCreateTime(mAvt, RoleId)==0L){
						AoneQuickKeeper.saveRoleCreateTime(mAvt, RoleId, roleCTime);

					}else {
						roleCTime =AoneQuickKeeper.getRoleCreateTime(mAvt, RoleId);
					}
					RoleCTime =roleCTime+"";
					Log.d(TAG,"submitRoleData roleCTime3:"+roleCTime);
					GameRoleInfo roleInfo=new GameRoleInfo();
					roleInfo.setServerID(GroupId);
					roleInfo.setServerName(GroupName);
					roleInfo.setGameRoleName(RoleName);
					// Party name, balance and power are sent as fixed values rather than taken
					// from the input.
					roleInfo.setPartyName("无");
					roleInfo.setGameBalance("0");
					roleInfo.setGameRoleID(RoleId);
					roleInfo.setVipLevel(RoleVip);
					roleInfo.setGameUserLevel(RoleLevel);
					roleInfo.setRoleCreateTime(String.valueOf(roleCTime));
					roleInfo.setGameRolePower("0");

					Log.d(TAG,"GroupId:"+GroupId);
					Log.d(TAG,"GroupName:"+GroupName);
					Log.d(TAG,"RoleId:"+RoleId);
					Log.d(TAG,"RoleVip:"+RoleVip);
					Log.d(TAG,"RoleLevel:"+RoleLevel);
					Log.d(TAG,"String.valueOf(roleCTime):"+String.valueOf(roleCTime));
					User.getInstance().setGameRoleInfo(mAvt,roleInfo, isCreateRole);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});		
	}

	@Override
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				// The outcome is reported only through the LogoutNotifier.
				User.getInstance().logout(mAvt);
			}
		});		
	}

	public boolean hasExitUI() {
		return true;
	}

	public void exit() {
		// When QuickSDK shows its own exit dialog, exit is delegated straight to it; otherwise a
		// local confirmation dialog calls Sdk exit only on the positive button, and cancel just
		// closes the dialog.
		if(QuickSDK.getInstance().isShowExitDialog()){
			Sdk.getInstance().exit(mAvt);
		}else{
			new AlertDialog.Builder(mAvt).setMessage("您确定要退出游戏吗？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(mAvt);
				}
		
			})
			.setNegativeButton("取消", null).show();
		}
	}
	
	private void setQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			
			@Override
			public void onSuccess() {
				// This is the only place mInited becomes true, which unlocks login.
				mInited = true;
				UserWrapper.onActionResult(mAdapt, 0, 
						"quick sdk init successed!");
			}
			
			@Override
			public void onFailed(String msg, String exception) {
				UserWrapper.onActionResult(mAdapt, 1,
						"quick sdk init failed!");
			}
		})
		.setLoginNotifier(new LoginNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if(userInfo!=null){
					mSessionId = userInfo.getToken();
					mUId = userInfo.getUID();
					mLogined = true;
					isLogining = false;
					// QuickWrapper.realName runs before the success result is sent to the game.
					QuickWrapper.realName(mAvt,mAdapt);
					UserWrapper.onActionResult(mAdapt, 0, 
							"quick sdk login successed!");
				}else{
					isLogining = false;
					UserWrapper.onActionResult(mAdapt, 1, 
							"quick sdk login failed, userInfo is null");
				}
			}
			
			@Override
			public void onFailed(String msg, String exception) {
				isLogining = false;

				UserWrapper.onActionResult(mAdapt, 1, 
						"quick sdk login failed, " + msg);
			}

			@Override
			public void onCancel() {
				isLogining = false;

				UserWrapper.onActionResult(mAdapt, 2, 
						"quick sdk login cancel!");
			}
		})
		.setLogoutNotifier(new LogoutNotifier(){
			@Override
			public void onSuccess() {
				// Clears the session and uid so that isLogined returns false and a later login
				// goes to the SDK again.
				mSessionId = null;
				mUId = null;
				mLogined = false;
				UserWrapper.onActionResult(mAdapt, 3, 
						"quick sdk logout successed!");
			}

			@Override
			public void onFailed(String msg, String exception) {
				System.out.println("setLogoutNotifier--onFailed--message:"+msg);
				System.out.println("setLogoutNotifier--onFailed--trace:"+exception);
				UserWrapper.onActionResult(mAdapt, 1, 
						"quick sdk logout failed!");
			}
		})
		.setSwitchAccountNotifier(new SwitchAccountNotifier(){
			@Override
			public void onSuccess(UserInfo msg) {
					// Updates the credentials but leaves mLogined unchanged; a null UserInfo
					// produces no callback at all.
					if(msg!=null){
						mSessionId = msg.getToken();
						mUId = msg.getUID();

						UserWrapper.onActionResult(mAdapt, 5,
								"quick sdk switch account successed!");
					}
			}

			@Override
			public void onFailed(String msg, String exception) {
				System.out.println("setSwitchAccountNotifier-message:"+msg);
				System.out.println("setSwitchAccountNotifier-trace:"+exception);
				UserWrapper.onActionResult(mAdapt, 1,
						"quick sdk switch account failed!");
			}

			@Override
			public void onCancel() {
				System.out.println("setSwitchAccountNotifier-onCancel");

				UserWrapper.onActionResult(mAdapt, 2,
						"setSwitchAccountNotifier onCancel");
			}
		})
		.setExitNotifier(new ExitNotifier(){
			@Override
			public void onSuccess() {
				// Finishing the activity and calling System.exit ends the whole process, so
				// nothing after an exit runs.
				mAvt.finish();
				System.exit(0);
			}
			@Override
			public void onFailed(String msg, String exception) {
				System.out.println("setExitNotifier-onCancel");
			}
		});
		
	}
	

	@Override
	public boolean isLogined() {
		return mLogined;
	}

	@Override
	public String getSessionID() {
		// Joins the token and the channel type with a pipe, for example token "t1" gives "t1|"
		// followed by the channel type.
		return mSessionId + "|" + Extend.getInstance().getChannelType();
	}

	@Override
	public String getUId() {
		return mUId;
	}

	@Override
	public void setDebugMode(boolean debug) {
	}

	@Override
	public String getSDKVersion() {
		return "2.7.3";
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

	private void toast(String msg) {
		Toast.makeText(mAvt,msg,Toast.LENGTH_LONG).show();
	}

}
