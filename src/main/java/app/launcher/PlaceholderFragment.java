/*
 * Empty fragment with no behavior beyond the base Fragment class.
 */
package app.launcher;

import androidx.fragment.app.Fragment;

public class PlaceholderFragment extends Fragment
{
}
