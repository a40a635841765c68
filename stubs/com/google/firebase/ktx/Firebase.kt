// Stand-in for firebase-common-ktx's Firebase entry object (not served): the receiver of the
// `analytics` extension.
package com.google.firebase.ktx

object Firebase
