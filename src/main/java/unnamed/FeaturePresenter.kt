package unnamed

/** The presenter of the what's-new cards (FeatureActivity): the cards are fixed, it loads nothing. */
class FeaturePresenter
