package net.galmetec.lifeup.ui.mvvm.customattribution

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import unnamed.AttributeService

/** Makes the skill editor's view model over the attribute service. */
class CustomAttributionViewModelFactory(private val attributeService: AttributeService) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CustomAttributeViewModel(attributeService) as T
}
