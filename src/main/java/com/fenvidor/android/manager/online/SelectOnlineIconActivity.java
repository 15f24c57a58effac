/*
 * Shows every online account as a tappable icon in centred rows of up to four, followed by an
 * add-account tile. Tapping an icon returns its tag to the caller in the onlineTag extra and
 * closes the screen. Tapping the tile opens the add-account intent and closes. With no accounts it
 * shows a toast and finishes at once.
 */
package com.fenvidor.android.manager.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenvidor.android.common.app.LordedorActivity;
import com.fenvidor.android.manager.viewer.R;

import java.util.ArrayList;

public class SelectOnlineIconActivity extends LordedorActivity implements View.OnClickListener {
    private String m_onlineTag;

    public void onClick(View v) {
        this.m_onlineTag = (String) v.getTag();
        Intent intent = new Intent();
        intent.putExtra("onlineTag", this.m_onlineTag);
        // -1 is RESULT_OK, so the caller sees a successful pick.
        setResult(-1, intent);
        finish();
    }

    public void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.select_online);
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.content);
        ArrayList<OnlineAccount> list = OnlineServiceFactory.getService().getServices();
        // Returning here also keeps the plus tile from being added to a row that was never
        // created.
        if (list.size() == 0) {
            Toast.makeText(this, "no online services", 0).show();
            finish();
            return;
        }
        int columnNum = 4;
        LinearLayout lineLayout = null;
        for (int i = 0; i < list.size(); i++) {
            OnlineAccount s = (OnlineAccount) list.get(i);
            // A new row starts when none exists, the current one holds four, or i equals (size +
            // 1) % 4. With 6 accounts that is i = 3, giving rows of 3 and 3, and the plus tile
            // then fills the second row to 4.
            if (lineLayout == null || lineLayout.getChildCount() >= columnNum || i == (list.size() + 1) % columnNum) {
                lineLayout = new LinearLayout(this);
                // Orientation 0 is horizontal and gravity 17 is center, so icons sit side by side,
                // centred.
                lineLayout.setOrientation(0);
                lineLayout.setGravity(17);
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.select_online_margin_bottom);
                lineLayout.setLayoutParams(new LinearLayout.LayoutParams(lp));
                contentLayout.addView(lineLayout);
            }
            ImageView imageView = new ImageView(this);
            imageView.setTag(s.getTag());
            // A supplied drawable wins; otherwise the resource id is used as the background.
            if (s.getIcon() != null) {
                imageView.setImageDrawable(s.getIcon());
            } else {
                imageView.setBackgroundResource(s.getIconResId());
            }
            imageView.setOnClickListener(this);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(-1, -2);
            // Equal weights split each row's width evenly among its tiles.
            lp2.weight = 1.0f;
            imageView.setLayoutParams(lp2);
            lineLayout.addView(imageView);
            imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
        }
        ImageView plusImage = new ImageView(this);
        plusImage.setImageResource(R.drawable.ic_add_account);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(-1, -2);
        lp3.weight = 1.0f;
        plusImage.setLayoutParams(lp3);
        plusImage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View aV) {
                Intent intent = OnlineServiceFactory.getService().getAddAccountIntent();
                SelectOnlineIconActivity.this.startActivity(intent);
                SelectOnlineIconActivity.this.finish();
            }
        });
        plusImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
        // The plus tile joins whichever row was created last.
        lineLayout.addView(plusImage);
    }
}
