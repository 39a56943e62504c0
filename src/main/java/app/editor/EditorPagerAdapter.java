/*
 * Feeds ViewPager2 pages from a list of fragments that the owner assigns to fragmentList before
 * any other method runs; getFragments throws UninitializedPropertyAccessException while that field
 * is null. Item ids are fragment hash codes, and containsItem matches an id by scanning the list,
 * so the pager can keep or drop saved page state as fragments are added.
 */
package app.editor;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter class for the Editor ViewPager2
 */
public final class EditorPagerAdapter extends FragmentStateAdapter
{
    /**
     * Must be assigned by the owner; addFragment appends to this same list and cannot create it.
     */
    public List<Fragment> fragmentList;

    public EditorPagerAdapter(@NonNull FragmentManager fragment, @NonNull Lifecycle lifecycle)
    {
        super(fragment,lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position)
    {
        return getFragments().get(position);
    }

    @Override
    public int getItemCount()
    {
        return getFragments().size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the fragment's hash code, so the same fragment instance must not sit at two
        // positions, or both pages would share one id.
        return getFragments().get(position).hashCode();
    }

    @Override
    public boolean containsItem(long itemId)
    {
        // Linear scan of every fragment; an id that matches none returns false.
        List<Fragment> list = getFragments();
        for(final Fragment f : list)
        {
            if(f.hashCode() == itemId)
            {
                return true;
            }
        }
        return false;
    }

    public final void addFragment(@NonNull Fragment fragment)
    {
        getFragments().add(fragment);
    }

    @NonNull
    public final List<Fragment> getFragments()
    {
        List<Fragment> list = fragmentList;
        if(list != null)
        {
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fragmentList");
        // The call above always throws; this line only ends the method without a return value.
        throw null;
    }
}
