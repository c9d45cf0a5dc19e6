// Stand-in for the offers SDK's dialog holder, which DialogCloseListener and
// DialogDismissListener are given; they do not use it, and nothing in the stand-in needs more.
package com.belvaRen;

class DialogHolder
{
}
