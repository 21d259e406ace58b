// Stand-in for the offer SDK: the owner handed to its dialog listeners.
package cn.lanmenex.activity;

class DialogOwner {
}
