package net.galmetec.lifeup.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Base of the view-binding activities: the binding that bindingInflater makes is the content,
 * then the hooks that the screens override run in this order: toolbar, toolbar background, views,
 * pager, content, data, observers.
 */
abstract class BaseActivity2<VB : ViewBinding>(
    private val bindingInflater: (LayoutInflater) -> VB
) : BaseActivity() {

    lateinit var binding: VB
        private set

    val vb: VB
        get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindingInflater(layoutInflater)
        setContentView(binding.root)
        initToolbar()
        applyToolbarBackground()
        setupViews()
        initView()
        initPager()
        initContent()
        onInitData()
        initObserver()
    }

    /** Whether the screen is for a signed-in user only; screens reached from outside say no. */
    open fun shouldRequireLogin(): Boolean = true

    open fun initToolbar() {}

    open fun applyToolbarBackground() {}

    open fun setupViews() {}

    open fun initView() {}

    open fun initPager() {}

    open fun initContent() {}

    open fun onInitData() {}

    open fun initObserver() {}
}
