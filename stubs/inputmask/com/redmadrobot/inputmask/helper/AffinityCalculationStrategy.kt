package com.redmadrobot.inputmask.helper

/** How the library picks among a listener's formats (the stand-in formats by the primary one only). */
enum class AffinityCalculationStrategy { WHOLE_STRING, PREFIX, CAPACITY, EXTRACTED_VALUE_CAPACITY }
