/*
 * Adds a side drawer to AdIntegration's activities. initiateNavigationDrawer finds the navigation
 * view, drawer layout and toolbar by id, so it must run after a layout holding those ids is set,
 * and ties a drawer toggle to them. onOptionsItemSelected then lets that toggle handle toolbar
 * taps first.
 */
package com.norvino.reversecamera.videocompressor.activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.norvino.reversecamera.videocompressor.R;
import com.norvino.reversecamera.videocompressor.ads.AdIntegration;

public class BaseActivity extends AdIntegration
{
    NavigationView navigationView;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    public void initiateNavigationDrawer()
    {
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.mToolbar);
        // With no toolbar no toggle is built, so mDrawerToggle stays null and every option tap
        // goes to the superclass.
        if (toolbar != null)
        {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            mDrawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }
}
