package com.sysafen.pdf.nomanland.reader.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.sysafen.pdf.nomanland.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFragmentContentBindingTest {

    @Test
    public void homeScreenDrawerInflatesThroughTheAppMapperWithItsIncludes() {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                ApplicationProvider.getApplicationContext(), R.style.AppTheme));

        HomeFragmentContentBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.home_fragment_content, null, false);

        assertEquals(HomeFragmentContentBindingImpl.class, binding.getClass());
        // Views found by id, by binding_N tag and through the two includes.
        assertNotNull(binding.homeFragmentPlayTabLayout.getTabLayout());
        assertNotNull(binding.homeFragmentBottomBar);
        assertNotNull(binding.homeFragmentViewPager);
        assertSame(binding.homeFragmentDrawerLayout, binding.getRoot());
        assertSame(binding.homeFragmentDrawerLayout, binding.homeFragmentNavView.getParent());
        assertNotNull(binding.homeFragmentNavContent.homeNavBtnLanguage);
        assertSame(binding.homeFragmentNavView,
                binding.homeFragmentNavContent.getRoot().getParent());
        assertNotNull(binding.layoutRequestStoragePms1.btnSetting);
        // The mapper clears the layout tags once they are read, and the root keeps its binding.
        assertNull(binding.getRoot().getTag());
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }
}
