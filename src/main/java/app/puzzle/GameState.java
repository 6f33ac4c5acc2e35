/*
 * Static settings shared across screens; the grid defaults to 3 columns by 2 rows.
 */
package app.puzzle;

public class GameState
{
    public static int puzzleCount = 1;
    public static int clickCount = 1;
    public static String category = "";
    public static String subcategory = "";

    public static int columns = 3;
    public static int rows = 2;
}
