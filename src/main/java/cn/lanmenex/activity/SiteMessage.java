/*
 * Displays the question and reply saved under the preference keys "qu" and "ans", and wires the
 * close and back buttons to their listeners. When the activity is destroyed it stores "1" under
 * "isreadanser".
 */
package cn.lanmenex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanmenex.config.ApiConfig;
import cn.lanmenex.util.AppPreferences;

/**
 * 站长回复信息的内容展示
 */
public class SiteMessage extends Activity implements ApiConfig {
	TextView questionView;
	TextView replyView;
	AppPreferences sharedPrefs;
	ImageView backButton;
	TextView closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.site_message);

		questionView = (TextView) findViewById(R.id.tv_quest);
		replyView = (TextView) findViewById(R.id.tv_replay);
		backButton = (ImageView) findViewById(R.id.iv_back);
		closeButton = (TextView) findViewById(R.id.tv_close);
		
		closeButton.setOnClickListener(new SiteMessageCloseListener(this));
		backButton.setOnClickListener(new SiteMessageBackListener(this));

		this.sharedPrefs = AppPreferences.getMySharedPreferences(SiteMessage.this);
		// The default texts appear when nothing has been saved under these keys yet.
		String question = this.sharedPrefs.getValue("qu", "暂时没有提问");
		String reply = this.sharedPrefs.getValue("ans", "暂时没有回复");
		
	    questionView.setText(question);
	    replyView.setText(reply);
	}
	
	/**
	 * 获取反馈信息后要执行的动作
	 */
	protected void onDestroy()
	  {
	    super.onDestroy();
	    // Set on every destroy, whether the screen closed through a button or some other way.
	    AppPreferences.getMySharedPreferences(SiteMessage.this).setValue("isreadanser", "1");
	  }
}
