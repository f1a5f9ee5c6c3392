package com.redmadrobot.inputmask.model

/** A custom mask character (the later release passes none). */
class Notation
