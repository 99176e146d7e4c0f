/*
 * Test SDK that needs no external service, so it reports IsApkTest as true. Login reuses an
 * eight-character id saved under NativeUID in the "SP" preferences, or creates and saves one. It
 * then starts a JSON object with a fixed super_open_id and the uid, and hands it to the base
 * onLoginSuccess. Logout reports success immediately, and the loader URL, server config and
 * platform are fixed values.
 */
package com.brivinix.sdk.empty;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivinix.main.ResUtils;
import com.brivinix.main.dfh3Activity;
import com.brivinix.sdk.SdkBase;

import java.util.Random;

import org.json.JSONStringer;

public class EmptySdkImpl extends SdkBase {
	private String m_userid="";
	public EmptySdkImpl()
	{
		m_bIsApkTest=true;
	}
	@Override
	public void showLogin(String sJsonStr)
	{
		// The base call runs first so m_bIsShowLogin is already set when onLoginSuccess later
		// triggers notifyLoginSuccess.
		super.showLogin(sJsonStr);
		// reuse the locally stored uid, or generate and store a new one
		SharedPreferences lg = dfh3Activity.getContext().getSharedPreferences("SP", Context.MODE_PRIVATE);
		String uid = lg.getString("NativeUID", "");
		if(uid!="")
		{
			m_userid=uid;
		}
		else
		{
			m_userid=genRandomNum(8);
			SharedPreferences.Editor ed = lg.edit();
			ed.putString("NativeUID", m_userid);
			// commit writes synchronously, so the id is stored before login continues and is
			// reused on later launches.
			ed.commit();
		}
		onLoginSuccess(m_userid);
	}
	
	public void logout()
	{
		
		m_pMainActivity.onLogoutSuccess();
	}
	
	/**
	 * Leaves the object open because the base onLoginSuccess appends the device fields and closes
	 * it.
	 */
	private void onLoginSuccess(String sUserId)
	{
		ResUtils.debug("devTest = onLoginSuccess");
		
		try {
			JSONStringer src=new JSONStringer().object().key("super_open_id").value("demoandroid.0000000").key("uid").value(sUserId);
			onLoginSuccess(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}
	
	/**
	 * Builds pwd_len characters drawn from a-z and 0-9. For example, pwd_len 8 gives a string such
	 * as "k3x09qab".
	 */
	public String genRandomNum(int pwd_len){   
//    字符表大小  
      int maxNum = 36;   
      int i;    
      int count = 0;   
      char[] str = {'a','b','c','d','e','f','g','h','i','j',    
          'k','l','m','n','o','p','q','r','s','t',    
          'u','v','w','x','y','z','0','1','2','3',    
          '4','5','6','7','8','9'};   
        
     StringBuffer pwd = new StringBuffer("");   
     Random r = new Random();   
     while(count < pwd_len){   
        // nextInt(36) returns 0 to 35, so every index is valid and each pass appends one
        // character.
        i = Math.abs(r.nextInt(maxNum));   
           if (i >= 0 && i < str.length) {   
                pwd.append(str[i]);   
                count ++;   
           }   
       }   
     return pwd.toString();   
	} 
	
	@Override
	public String getLoaderUrl()
	{
		return "http://h5.cdn.game.example/hunting/rgzy/android/hunfu.php";
	}
	
	@Override
	public String getServerCfg()
	{
		return "http://hunting-hf-platform.game.example/";
	}
	
	@Override
	 public String getPlatform()
	 {
			return "temp";
	 }
}
