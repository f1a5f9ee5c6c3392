package app.evrirel

import org.koin.core.parameter.ParametersHolder
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

object PagerFactory : () -> ParametersHolder {

    override fun invoke(): ParametersHolder {

        // These parameters are passed when NewsAdapter is resolved in EvriRelFragment.
        return ParametersHolder(mutableListOf<Any?>(PageType.Top));

    }
}
