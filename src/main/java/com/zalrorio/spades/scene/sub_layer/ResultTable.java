/*
 * Builds and drives an end-of-hand score sheet: a background sprite, fixed row captions, six
 * column headers, a 32-cell grid of score labels, a hand caption and three buttons. The
 * constructor builds every node once. drawScore later fills the cells from a Game.Score array,
 * refreshes the caption, shows the layer and chooses which buttons appear from gameState. A button
 * press passes that button's menu tag to the listener and then hides the layer. All positions are
 * design coordinates measured down from the top, multiplied by Spades.scale and subtracted from
 * the window height.
 */
package com.zalrorio.spades.scene.sub_layer;

import com.zalrorio.nodes.LandscapeLayer;
import com.zalrorio.nodes.OnClickListener;
import com.zalrorio.spades.CharactorInfo;
import com.zalrorio.spades.Setting;
import com.zalrorio.spades.Spades;
import com.zalrorio.spades.game.Game;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ResultTable extends LandscapeLayer {
    /**
     * One label per score cell, in the same index order as scoreCoor in initLabel; drawScore reads
     * Score.getValue() by these indices, so that array needs at least 32 entries.
     */
    private CCLabel[] lblScore = new CCLabel[32];
    private CCMenuItem btnContinue, btnRetry, btnMenu;
    private CCLabel lblHand;
    private OnClickListener mListener = null;

    /**
     * The build order matters: initLabel and initMenu create lblHand and the three buttons, which
     * setVisible and drawScore use later without null checks.
     */
    public ResultTable(OnClickListener listener, int handsLeft) {
        mListener = listener;
        initBG();
        initLabel(handsLeft);
        initMenu();
    }

    @Override
    public void setVisible(boolean value) {
        btnContinue.setIsEnabled(value);
        btnRetry.setIsEnabled(value);
        btnMenu.setIsEnabled(value);
        super.setVisible(value);
    }

    public void drawScore(Game.Score score, int gameState, int handsLeft) {
        lblHand.setString(handCaption(handsLeft));
        int[] scores = score.getValue();
        for (int i = 0; i < lblScore.length; i++) {
            // Indices 14 to 25 are the Bonus and Penalty rows (y offsets 146 and 185). In these
            // rows a zero shows as "-"; in every other cell the number is printed. For example,
            // scores[20] = 0 gives "-", scores[20] = -100 gives "-100", and scores[0] = 0 gives
            // "0".
            if (i < 14 || i > 25)
                lblScore[i].setString(scores[i] + "");
            else
                lblScore[i].setString(scores[i] == 0 ? "-" : "" + scores[i]);
        }

        setVisible(true);

        // A gameState of 1 shows only Continue. Any other value shows Retry and Main Menu, and
        // these two are tagged 1 and 2 for the listener.
        if (gameState == 1) {
            btnContinue.setVisible(true);
            btnContinue.setIsEnabled(true);

            btnRetry.setVisible(false);
            btnRetry.setIsEnabled(false);

            btnMenu.setVisible(false);
            btnMenu.setIsEnabled(false);
        } else {
            btnContinue.setVisible(false);
            btnContinue.setIsEnabled(false);

            btnRetry.setVisible(true);
            btnRetry.setIsEnabled(true);

            btnMenu.setVisible(true);
            btnMenu.setIsEnabled(true);
        }
    }

    protected void initBG() {
        float s = Spades.scale;
        float h = Spades.winSize.height;
        CCSprite bg = CCSprite.sprite(Spades.path + "table/result.png");
        // co is the sheet's top-left corner in design units. Sprites are positioned by their
        // centre, so half the content size is added on x and subtracted on y.
        CGPoint co = CGPoint.ccp(192 * s, 32 * s);
        CGSize size = bg.getContentSize();
        bg.setPosition(co.x + size.width / 2, h - co.y - size.height / 2);
        addChild(bg);
    }

    protected void initLabel(int handsLeft) {
        float s = Spades.scale;
        float height = Spades.winSize.height;
        float fontSize = 25.35f * s;
        CCLabel lbl;
        // Row captions use anchor (1, 0.5), so they end right-aligned at x = 300, left of the
        // first score column at 344.
        CGPoint[] lblCoor = new CGPoint[9];
        lblCoor[0] = CGPoint.make(300 * s, height - 184 * s);
        lblCoor[1] = CGPoint.make(300 * s, height - 220 * s);
        lblCoor[2] = CGPoint.make(300 * s, height - 257 * s);
        lblCoor[3] = CGPoint.make(300 * s, height - 293 * s);
        lblCoor[4] = CGPoint.make(300 * s, height - 332 * s);
        lblCoor[5] = CGPoint.make(300 * s, height - 370 * s);
        lblCoor[6] = CGPoint.make(300 * s, height - 407 * s);
        lblCoor[7] = CGPoint.make(300 * s, height - 444 * s);
        lblCoor[8] = CGPoint.make(300 * s, height - 479 * s);
        String[] name = {"Bid", "Made", "Bags", "Bonus", "Penalty", "Points", "Overall", "Points", "Bags"};
        for (int i = 0; i < lblCoor.length; i++) {
            lbl = CCLabel.makeLabel(name[i], "Font/ChaparralPro-BoldIt.otf", fontSize);
            lbl.setPosition(lblCoor[i]);
            lbl.setColor(ccColor3B.ccc3(64, 27, 0));
            lbl.setAnchorPoint(1, 0.5f);
            addChild(lbl);
        }

        CGPoint[] teamCoor = new CGPoint[6];
        teamCoor[0] = CGPoint.make(344 * s, height - 147 * s);
        teamCoor[1] = CGPoint.make(407 * s, height - 147 * s);
        teamCoor[2] = CGPoint.make(474 * s, height - 147 * s);
        teamCoor[3] = CGPoint.make(540 * s, height - 147 * s);
        teamCoor[4] = CGPoint.make(601 * s, height - 147 * s);
        teamCoor[5] = CGPoint.make(669 * s, height - 147 * s);

        // The names come from Setting.g_info, indexed through seats 1, 0 and 2 of Setting.g_pos.
        // The six headers sit above the six score columns, with "Us" over the third column and
        // "Them" over the sixth.
        CharactorInfo[] info = { Setting.g_info[Setting.g_pos[1]],
                Setting.g_info[Setting.g_pos[0]],
                Setting.g_info[Setting.g_pos[2]] };
        String[] teamName = { "You", info[0].m_name, "Us", info[1].m_name, info[2].m_name, "Them" };
        for (int i = 0; i < teamCoor.length; i++) {
            lbl = CCLabel.makeLabel(teamName[i],
                    "Font/ChaparralPro-BoldIt.otf", 21 * s);
            lbl.setPosition(teamCoor[i]);
            lbl.setColor(ccColor3B.ccc3(64, 27, 0));
            addChild(lbl);
        }

        // Each y is 147 plus a row offset that matches a row caption; for example, 147 + 37 = 184
        // is the Bid row. The Bid, Made, Bonus and Penalty rows have six cells each. The Bags row,
        // the first Points row and the overall Points and Bags rows have two cells each, at x =
        // 474 and x = 669, under the "Us" and "Them" headers.
        CGPoint[] scoreCoor = new CGPoint[32];
        scoreCoor[0] = CGPoint.make(344 * s, height - (147 + 37) * s);
        scoreCoor[1] = CGPoint.make(407 * s, height - (147 + 37) * s);
        scoreCoor[2] = CGPoint.make(474 * s, height - (147 + 37) * s);
        scoreCoor[3] = CGPoint.make(540 * s, height - (147 + 37) * s);
        scoreCoor[4] = CGPoint.make(601 * s, height - (147 + 37) * s);
        scoreCoor[5] = CGPoint.make(669 * s, height - (147 + 37) * s);
        scoreCoor[6] = CGPoint.make(344 * s, height - (147 + 73) * s);
        scoreCoor[7] = CGPoint.make(407 * s, height - (147 + 73) * s);
        scoreCoor[8] = CGPoint.make(474 * s, height - (147 + 73) * s);
        scoreCoor[9] = CGPoint.make(540 * s, height - (147 + 73) * s);
        scoreCoor[10] = CGPoint.make(601 * s, height - (147 + 73) * s);
        scoreCoor[11] = CGPoint.make(669 * s, height - (147 + 73) * s);
        scoreCoor[12] = CGPoint.make(474 * s, height - (147 + 110) * s);
        scoreCoor[13] = CGPoint.make(669 * s, height - (147 + 110) * s);
        scoreCoor[14] = CGPoint.make(344 * s, height - (147 + 146) * s);
        scoreCoor[15] = CGPoint.make(407 * s, height - (147 + 146) * s);
        scoreCoor[16] = CGPoint.make(474 * s, height - (147 + 146) * s);
        scoreCoor[17] = CGPoint.make(540 * s, height - (147 + 146) * s);
        scoreCoor[18] = CGPoint.make(601 * s, height - (147 + 146) * s);
        scoreCoor[19] = CGPoint.make(669 * s, height - (147 + 146) * s);
        scoreCoor[20] = CGPoint.make(344 * s, height - (147 + 185) * s);
        scoreCoor[21] = CGPoint.make(407 * s, height - (147 + 185) * s);
        scoreCoor[22] = CGPoint.make(474 * s, height - (147 + 185) * s);
        scoreCoor[23] = CGPoint.make(540 * s, height - (147 + 185) * s);
        scoreCoor[24] = CGPoint.make(601 * s, height - (147 + 185) * s);
        scoreCoor[25] = CGPoint.make(669 * s, height - (147 + 185) * s);
        scoreCoor[26] = CGPoint.make(474 * s, height - (147 + 223) * s);
        scoreCoor[27] = CGPoint.make(669 * s, height - (147 + 223) * s);
        scoreCoor[28] = CGPoint.make(474 * s, height - (147 + 297) * s);
        scoreCoor[29] = CGPoint.make(669 * s, height - (147 + 297) * s);
        scoreCoor[30] = CGPoint.make(474 * s, height - (147 + 332) * s);
        scoreCoor[31] = CGPoint.make(669 * s, height - (147 + 332) * s);
        for (int i = 0; i < lblScore.length; i++) {
            // Cells are created with placeholder text, and drawScore fills in the real values.
            lblScore[i] = CCLabel.makeLabel(" ",
                    "Font/ChaparralPro-BoldIt.otf", fontSize);
            lblScore[i].setColor(ccColor3B.ccc3(58, 26, 0));
            lblScore[i].setPosition(scoreCoor[i]);
            addChild(lblScore[i]);
        }

        // The caption is centred inside a fixed box and rewritten by drawScore on every call.
        lblHand = CCLabel.makeLabel(handCaption(handsLeft), CGSize.make(282, 35), CCLabel.TextAlignment.CENTER,
                "Font/ChaparralPro-BoldIt.otf", 22.4f * s);
        lblHand.setPosition(479 * s, height - 525 * s);
        lblHand.setColor(ccColor3B.ccc3(64, 27, 0));
        addChild(lblHand);

    }

    private String handCaption(int handsLeft) {
        String caption = "";
        // A target of 300 or 500 is shown as a points race. Any other target is treated as a hand
        // count; for example, a target of 10 with 7 hands left gives " (Hand 3 of 10) ".
        if (Setting.target == 300
                || Setting.target == 500)
            caption = " (First to " + Setting.target + " Pts) ";
        else
            caption = " (Hand " + (Setting.target - handsLeft) + " of "
                    + Setting.target + ") ";
        return caption;
    }

    protected void initMenu() {
        float s = Spades.scale;
        float height = Spades.winSize.height;
        String path = Spades.path;
        // With the menu at the origin, the button positions below are in the layer's own
        // coordinates.
        CCMenu menu = CCMenu.menu();
        menu.setAnchorPoint(0, 0);
        menu.setPosition(0, 0);
        addChild(menu);

        // The selector string "onBtnClick" is looked up by name on this object, so renaming that
        // method breaks all three buttons.
        btnContinue = CCMenuItemImage.item(path + "btn/continue1.png", path
                + "btn/continue2.png", this, "onBtnClick");
        btnContinue.setPosition(383 * s, height - 545 * s);
        btnContinue.setAnchorPoint(0, 1f);

        btnRetry = CCMenuItemImage.item(path + "btn/playagain1.png", path
                + "btn/playagain2.png", this, "onBtnClick");
        btnRetry.setPosition(267 * s, height - 548 * s);
        btnRetry.setAnchorPoint(0, 1f);

        btnMenu = CCMenuItemImage.item(path + "btn/mainmenu_small1.png", path
                + "btn/mainmenu_small2.png", this, "onBtnClick");
        btnMenu.setPosition(507 * s, height - 548 * s);
        btnMenu.setAnchorPoint(0, 1f);

        // These tags (0 for Continue, 1 for Retry, 2 for Main Menu) are the values onBtnClick
        // sends to the listener, so changing them changes what the listener receives.
        menu.addChild(btnContinue, 0, 0);
        menu.addChild(btnRetry, 1, 1);
        menu.addChild(btnMenu, 2, 2);
    }

    public void onBtnClick(Object sender) {
        CCNode btn = (CCNode) sender;
        if (mListener != null)
            mListener.onClick(btn.getTag());
        // The listener runs first, while the sheet is still visible. Hiding the layer afterwards
        // also disables all three buttons through the override above.
        setVisible(false);
    }
}
