package stubserver.endpoints;

/**
 * Broker car/control/findCar/{GPS_NUM}/{1 horn, 2 lights}: a plain stand-in for the car's
 * telematics (a device), answering as openDoor does.
 */
public class FindCar extends OpenDoor {
}
