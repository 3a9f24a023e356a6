/* Stand-in for the Facebook share dialog (com.facebook.share.model.ShareContent): what a share dialog posts. */
package com.facebook.share.model;

public abstract class ShareContent {
}
