/*
 * Puts a page's logo into one of two tab icons and fades it in over 100 ms. A logoPos of 0 fills
 * firstIcon from logo, and any other value fills secondIcon from projectTextLogos.
 */
package app.home2

import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import app.ui.binding.ImageTabBinding

class LogoFadeRunnable(val binding: ImageTabBinding, val item: PageType, val logoPos: Int) :
    Runnable {
    override fun run() {
        if (logoPos == 0) {
            binding.firstIcon.setImageResource(item.logo)
            binding.firstIcon.animate().alpha(1f).setDuration(100).start()
        } else {
            binding.secondIcon.setImageResource(item.projectTextLogos)
            binding.secondIcon.animate().alpha(1f).setDuration(100).start()
        }
    }

}
