/*
 * Stand-in for the afinal library (not served here): request parameters; the app adds none.
 */
package net.tsz.afinal.http;

public class AjaxParams {
}
