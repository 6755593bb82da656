// Stand-in for the ad service's ad type; no ad is ever made.
package app.ui;

public class AdItem {
}
