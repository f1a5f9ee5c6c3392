package base

/** The detail and comments screens' base: the release's one screen base (common.BaseFragment). */
typealias BaseFragment = common.BaseFragment
