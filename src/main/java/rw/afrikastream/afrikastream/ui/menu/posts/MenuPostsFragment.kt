/*
 * Inflates the posts settings layout through data binding, keeps the binding in a field and
 * returns its root as the fragment's view.
 */
package rw.afrikastream.afrikastream.ui.menu.posts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.databinding.FragmentMenuPostsBinding

/**
 * The posts section of the settings (BaseMVVMRouter.Destination.FRAGMENT_MENU_POSTS); its layout
 * holds no settings yet.
 */
class MenuPostsFragment : Fragment() {

    private lateinit var binding: FragmentMenuPostsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container.
        // binding is lateinit, so reading it before this line throws.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu_posts, container, false)
        return binding.root
    }
}
