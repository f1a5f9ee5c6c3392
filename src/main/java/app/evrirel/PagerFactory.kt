package app.evrirel

import app.di2.DefinitionParameters
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

object PagerFactory : () -> DefinitionParameters {

    override fun invoke(): DefinitionParameters {

        // These parameters are passed when NewsAdapter is resolved in EvriRelFragment.
        return DefinitionParameters(mutableListOf<Any?>(PageType.Top), 2);

    }
}
