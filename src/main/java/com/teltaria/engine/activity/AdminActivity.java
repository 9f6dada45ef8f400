/*
 * Hosts the admin screens. onCreate wires every child of the main page to onClick, and each
 * child's tag is either "Troubleshooting", which opens a separate activity, or the name of a
 * Screen passed to navigate. navigate keeps at most one AdminMenuView in the page field: it
 * disposes the old page before building the new one, hides the main page while a page shows, and
 * lets updateHeader name whichever is visible. Back goes first to the page's own onBackPressed,
 * and only leaves the activity when no page is shown or the page declines it.
 */
package com.teltaria.engine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.error.dialog.LayoutResources;
import app.error.dialog.ResourceIds;
import app.error.dialog.StringIds;

import com.teltaria.engine.menu.AdminMenuView;
import com.teltaria.engine.menu.AdminPasswordMenu;
import com.teltaria.engine.menu.BaselineMenu;
import com.teltaria.engine.menu.MenuNavigator;
import com.teltaria.engine.menu.SurveyTableMenu;

/**
 * The admin window: a header naming the page shown over either the main page, whose buttons
 * (each tagged with its Screen) open the admin pages and troubleshooting, or one admin page.
 */
public class AdminActivity extends Activity implements MenuNavigator, View.OnClickListener {

    private TextView headerText;
    private FrameLayout pageLayout;
    private ViewGroup mainPage;
    private AdminMenuView page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.adminActivity);
        headerText = (TextView) findViewById(ResourceIds.adminHeader);
        pageLayout = (FrameLayout) findViewById(ResourceIds.adminPageLayout);
        mainPage = (ViewGroup) findViewById(ResourceIds.adminMainPage);
        // Every direct child must carry a String tag naming a Screen or Troubleshooting; a null
        // tag or any other name throws in onClick.
        for (int i = 0; i < mainPage.getChildCount(); i++) {
            mainPage.getChildAt(i).setOnClickListener(this);
        }
        updateHeader();
    }

    @Override
    public void onClick(View view) {
        String target = (String) view.getTag();
        if (target.equals("Troubleshooting")) {
            startActivity(new Intent(this, TroubleshootingActivity.class));
        } else {
            navigate(Screen.valueOf(target), Direction.Forward);
        }
    }

    /** The screen's page replaces the one shown; AdminMain shows the main page. */
    @Override
    public void navigate(Screen screen, Direction direction) {
        // The old page is removed and disposed first, so only one page is ever attached and none
        // keeps its resources after leaving.
        if (page != null) {
            pageLayout.removeView(page);
            page.dispose();
            page = null;
        }
        if (screen == Screen.SurveyTable) {
            page = new SurveyTableMenu(this, this);
        } else if (screen == Screen.Baselines) {
            page = new BaselineMenu(this, this);
        } else if (screen == Screen.AdminPassword) {
            page = new AdminPasswordMenu(this);
        }
        // Any screen other than the three handled, such as AdminMain, leaves page null, so the
        // main page shows again.
        mainPage.setVisibility(page == null ? View.VISIBLE : View.GONE);
        if (page != null) {
            pageLayout.addView(page);
            page.show();
            page.refresh();
        }
        updateHeader();
    }

    /** The header names the page shown. */
    public void updateHeader() {
        headerText.setText(page == null ? getString(StringIds.adminTitle) : page.getHeaderString());
    }

    public void refresh() {
        updateHeader();
    }

    @Override
    public void onBackPressed() {
        if (page == null || !page.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A page still shown when the activity ends is disposed here, as navigate would have done.
        if (page != null) {
            page.dispose();
        }
        super.onDestroy();
    }
}
