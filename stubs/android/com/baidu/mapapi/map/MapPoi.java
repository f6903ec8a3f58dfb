// Stand-in for the Baidu Map SDK's MapPoi (a place label tapped on the map); the plain map shows no labels.
package com.baidu.mapapi.map;

public class MapPoi {
}
