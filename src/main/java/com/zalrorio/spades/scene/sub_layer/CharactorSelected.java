/*
 * Lets the player pick a character for one seat by laying an Android ListView of every entry in
 * Setting.g_info over a cocos background. The list is built and shown on the UI thread, while the
 * layer itself is removed later from a cocos schedule. Tapping a row brings up an alert when
 * another seat already holds that character. Otherwise the listener gets the seat times 100 plus
 * the row, and both the list and the layer are torn down. A touch ending anywhere on the layer
 * cancels with -1.
 */
package com.zalrorio.spades.scene.sub_layer;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.CharactorInfo;
import com.zalrorio.spades.R;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;

public class CharactorSelected extends LandscapeLayer {
	/**
	 * 1-based seat being changed; info[mPos - 1] is its current character.
	 */
	private int mPos = 1;
	private OnClickListener mListener = null;
	
	public CharactorSelected(int pos, OnClickListener listener) {
		mPos = pos;
		mListener = listener;
		
		initBG();
		initChaSel();
		setIsTouchEnabled(true);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Off at once: a second touch ending before the layer goes must not close it again.
		setIsTouchEnabled(false);
		removeThis(-1);
		return super.ccTouchesEnded(event);
	}
	
	/**
	 * Reports id, clears the Android views on the UI thread, then schedules the float overload so
	 * the node is removed from a cocos scheduler tick rather than from the caller's thread, which
	 * for row taps is the UI thread.
	 */
	private void removeThis(int id) {
		mListener.onClick(id);
		final Spades spade = (Spades)CCDirector.sharedDirector().getActivity();
		spade.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				spade.mLayoutView.removeAllViews();
			}
		});
		schedule("removeThis");
	}
	
	/**
	 * Runs once because it unschedules itself before removing the layer; the scheduler finds it by
	 * the name "removeThis" and a float parameter, so both must stay.
	 */
	public void removeThis(float time) {
		unschedule("removeThis");
		removeFromParentAndCleanup(true);
	}
	
	private void initBG() {
		float scale = Spades.scale;
		float height = Spades.winSize.height;
		String p = Spades.path;
		
		CCSprite sprBG = CCSprite.sprite(p + "table/cha_sel.png");
		// Anchored top-left at the window's top-left corner.
		sprBG.setPosition( 0 * scale, height - 0 * scale);
		sprBG.setAnchorPoint(0, 1);
		addChild(sprBG);
	}

	private void initChaSel() {
		float scale = Spades.scale;
		// Current characters of the three seats, read through Setting.g_pos.
		final CharactorInfo info[] = new CharactorInfo[3];
		info[0] = Setting.g_info[Setting.g_pos[0]];
		info[1] = Setting.g_info[Setting.g_pos[1]];
		info[2] = Setting.g_info[Setting.g_pos[2]];
		
		final Spades spade = (Spades)CCDirector.sharedDirector().getActivity();
		spade.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				ListView chaSelView = new ListView(spade);
				CharactorAdapter adapter = new CharactorAdapter(spade);			
				chaSelView.setAdapter(adapter);
				chaSelView.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
						// m_id is one higher than its row. A row is refused when it matches any
						// seat's character other than this seat's own, so reselecting the current
						// one is allowed: with mPos 2 and seats holding ids 3, 5 and 9, row 4 goes
						// through and row 2 raises the alert.
						for(int i = 0; i < 3; i++)
							if(info[i].m_id - 1 == position && info[mPos - 1].m_id - 1 != position) {								
								AlertDialog.Builder alert = new AlertDialog.Builder(spade);
								alert.setMessage("This is already selected!");
								alert.setPositiveButton("OK", null);
								alert.show();
								return;
							}
						// seat number in the hundreds, character index below
						removeThis(mPos * 100 + position);
					}
				});
				
				// Scrolls the list to this seat's current character.
				chaSelView.setSelection(info[mPos - 1].m_id - 1);
				
				
				CGSize winSize = CCDirector.sharedDirector().winSize();
				// Design units to screen pixels: the director's window over Spades.winSize, times
				// scale.
				float sx = winSize.width / Spades.winSize.width * scale;
				float sy = winSize.height / Spades.winSize.height * scale;										
				float w = 672 * sx;
				float h = 309 * sy;
				float left = 135 * sx;
				float top = 174 * sy;
				FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)w, (int)h);
				// Right and bottom margins fill what is left of the window; a 960-wide window with
				// sx 1 leaves 960 - 672 - 135 = 153 on the right.
				param.setMargins((int)left, (int)top, (int)(winSize.width - w - left), (int)(winSize.height - h - top));
				
				// Drops any earlier overlay so only this list is shown.
				spade.mLayoutView.removeAllViews();
				spade.mLayoutView.addView(chaSelView, param);				
			}
		});
	}
	
	public class CharactorAdapter extends BaseAdapter {
		private Spades mSpade;
		/**
		 * Star image number per row, loaded as star/star<n>.png.
		 */
		private int[] star = {1, 1, 2, 2, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 5};
		
		public CharactorAdapter(Spades spade) {
			mSpade = spade;
		}
		
		@Override
		public int getCount() {
			// One row per entry in Setting.g_info; the row position indexes g_info, star and the
			// style texts alike.
			return Setting.g_info.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is its own position, which onItemClick uses directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh row each call: portrait and name on the left, play-style text, star image
		 * and win/lose record on the right. Asset names are 1-based, so row 0 loads cha/cha1.png.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			float scale = Spades.scale;
			String p = Spades.path;
			InputStream is;
			
			CGSize winSize = CCDirector.sharedDirector().winSize();
			float sx = winSize.width / Spades.winSize.width * scale;
			float sy = winSize.height / Spades.winSize.height * scale;
			
			LinearLayout linearOne = new LinearLayout(mSpade);
			linearOne.setGravity(Gravity.CENTER_VERTICAL);
			linearOne.setOrientation(LinearLayout.HORIZONTAL);
			
			ImageView image = new ImageView(mSpade);
			image.setBackgroundResource(R.drawable.bg_photo);
			image.setScaleType(ImageView.ScaleType.CENTER);
			String vPathName = p + "cha/cha" + (position + 1) + ".png";
			try {
				is = mSpade.getAssets().open(vPathName);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// Stretches by window size over Spades.winSize, since sx / scale drops scale. A
				// 1280-wide window over a 960-wide design gives 4/3.
				Bitmap bm = Bitmap.createScaledBitmap(bitmap, 
												(int)(bitmap.getWidth() * sx / scale), 
												(int)(bitmap.getHeight() * sy / scale), false);
				image.setImageBitmap(bm);
				
				LinearLayout linearLbl = new LinearLayout(mSpade);
				linearLbl.setGravity(Gravity.CENTER);
				linearLbl.setOrientation(LinearLayout.VERTICAL);
				// Portrait box is fixed at 159 by 164 design units, and the CENTER scale type
				// leaves the scaled bitmap unstretched inside it.
				linearLbl.addView(image, new LinearLayout.LayoutParams((int)(159 * sx), (int)(164 * sy)));
				
				TextView txtName = new TextView(mSpade);
				txtName.setTextColor(Color.rgb(102, 78, 86));
				txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.43f * sy);
				txtName.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				txtName.setText(Setting.g_info[position].m_name);			
				linearLbl.addView(txtName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				linearOne.addView(linearLbl, new LinearLayout.LayoutParams(((int)(222 * sx)), (int)(206 * sy)));
				
				LinearLayout linearFields = new LinearLayout(mSpade);
				linearFields.setGravity(Gravity.CENTER);
				linearFields.setOrientation(LinearLayout.VERTICAL);
				linearOne.addView(linearFields, new LinearLayout.LayoutParams((int)(450 * sx), (int)(206 * sy)));
				
				TextView txtPlayStyle = new TextView(mSpade);
				txtPlayStyle.setTextColor(Color.rgb(102, 78, 86));
				txtPlayStyle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.43f * sy);
				txtPlayStyle.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL);
				String style[] = {"Give her a chance, she`s only just learned the game!",
						"Not a confident bidder, but give him time!",
						"he is an aptimistic mewbie, but a fun opponent too.",
						"She does not take many risks and will make her bids.",
						"A decent entertaining player, inclined to take the odd risk.",
						"A bit of a novice,but still pretty smart.",
						"This guy will be looking to break your bids!",
						"Plays for fun, but plays well.",
						"A good club player. No free tricks to be bad here!",
						"A strong player, but you can catch him out!",
						"Expect him to go for some bolder bids.",
						"A canny and very solid player.",
						"He will not overplay his hand.",
						"A fiesty strong player.",
						"Watch out - he`ll press and steal your tricks!"
						};				
				txtPlayStyle.setText(style[position]);
				linearFields.addView(txtPlayStyle, new LinearLayout.LayoutParams((int)(413 * sx), (int)(69 * sy)));
				
				image = new ImageView(mSpade);
				image.setScaleType(ImageView.ScaleType.CENTER);
				vPathName = p + "star/star" + star[position] + ".png";
				is = mSpade.getAssets().open(vPathName);
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// Same window-ratio stretch as the portrait.
				bm = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * sx / scale), (int)(bitmap.getHeight() * sy / scale), false);
				image.setImageBitmap(bm);
				linearFields.addView(image, new LinearLayout.LayoutParams((int)(320 * sx), (int)(50 * sy)));
				
				TextView txtRecord = new TextView(mSpade);
				txtRecord.setTextColor(Color.rgb(102, 78, 86));
				txtRecord.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.43f * sx);
				txtRecord.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
				txtRecord.setText("win " + Setting.g_info[position].m_won + " lose " + Setting.g_info[position].m_lose);
				linearFields.addView(txtRecord, new LinearLayout.LayoutParams((int)(315 * sx), (int)(29 * sy)));
			}
			catch(IOException e) {
				// A failed asset read returns the row as built so far.
				return linearOne;
			}			
			return linearOne;
		}
	};
}
