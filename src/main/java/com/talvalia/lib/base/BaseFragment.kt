/*
 * Gives each fragment the shared base layout with its header hidden, and inflates the subclass's
 * ViewBinding into layoutChild; the binding class is found from the fragment's generic argument.
 * As a JNetView it toasts fill messages and errors, and shows loading over the host activity.
 * binding and mainBinding are set in onCreateView, and reading either before it runs throws.
 */
package com.talvalia.lib.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.ReflectUtils
import com.talvalia.lib.base.databinding.ActivityBaseBinding
import com.talvalia.lib.core.ext.arguments
import com.talvalia.lib.core.ext.gone
import com.talvalia.lib.core.ext.toastW
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.ui.JWindow

/**
 * The fragment twin of BaseActivity: the same base layout without its header, the generic
 * ViewBinding inflated into layoutChild.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), JNetView {
    protected lateinit var binding: VB
    protected lateinit var mainBinding: ActivityBaseBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, because the fragment manager adds the returned root itself.
        mainBinding = ActivityBaseBinding.inflate(inflater, container, false)
        // For the reflective inflate below, VB must be a concrete class given directly on the
        // subclass's superclass; otherwise the cast inside arguments fails.
        mainBinding.layoutHeader.root.gone()
        // 通过反射调用泛型 ViewBinding 的 inflate 方法
        binding = ReflectUtils.reflect(this.arguments<VB>(0))
            .method("inflate", inflater, mainBinding.layoutChild, true).get()
        return mainBinding.root
    }

    override fun onFill(bean: JBaseData<*>) {
        toastW(bean.message())
    }

    override fun onError(cause: Throwable) {
        toastW(cause.message)
    }

    override fun showLoading() {
        // The fragment must be attached to an AppCompatActivity: requireActivity throws when it is
        // detached, and the cast fails on any other activity type.
        JWindow.showLoading(requireActivity() as AppCompatActivity)
    }

    override fun hideLoading() {
        JWindow.hideLoading()
    }

    override fun lifecycle(): Lifecycle = lifecycle
}
