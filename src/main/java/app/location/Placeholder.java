package app.location;

public class Placeholder {
}
