/*
 * Tests for MenuWrapperBase, made concrete here by an empty anonymous subclass. Wrapping an item
 * from a support MenuBuilder gives a MenuItemWrapperICS, and the same item always gets the same
 * cached wrapper. Submenus are cached the same way, and calls on the wrapper reach the wrapped
 * submenu. An item that is already a wrapper is handed back unchanged.
 */
package view.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuWrapperBaseTest {
  @Test
  public void oneCachedWrapperPerSupportItemAndSubMenu() {
    Context context = RuntimeEnvironment.getApplication();
    // The trailing braces create an anonymous subclass, so each test gets its own wrapper cache.
    MenuWrapperBase wrappers = new MenuWrapperBase(context) {};
    MenuBuilder menu = new MenuBuilder(context);
    MenuItem item = menu.add("item");
    SubMenu sub = menu.addSubMenu("sub");

    MenuItem wrapped = wrappers.wrapMenuItem(item);
    assertTrue(wrapped instanceof MenuItemWrapperICS);
    assertSame(wrapped, wrappers.wrapMenuItem(item));
    // A different item gets a wrapper of its own rather than the cached one.
    assertNotSame(wrapped, wrappers.wrapMenuItem(menu.add("other")));

    SubMenu wrappedSub = wrappers.wrapSubMenu(sub);
    assertSame(wrappedSub, wrappers.wrapSubMenu(sub));
    // The header title set through the wrapper is read back from the underlying MenuBuilder, so
    // the call was forwarded.
    wrappedSub.setHeaderTitle("header");
    assertEquals("header", ((MenuBuilder) sub).getHeaderTitle());
  }

  @Test
  public void otherItemsPassUnchanged() {
    Context context = RuntimeEnvironment.getApplication();
    MenuWrapperBase wrappers = new MenuWrapperBase(context) {};
    // The item comes from a support MenuBuilder, so the value returned here is a wrapper.
    MenuItem wrapper = wrappers.wrapMenuItem(new MenuBuilder(context).add("item"));
    // A wrapper is a framework item, not a support one.
    assertSame(wrapper, wrappers.wrapMenuItem(wrapper));
  }
}
